/*
 * Describes a product-details query as an immutable list of products. Each product is an id and a
 * type, built through a builder that rejects either value when it is missing. The outer Builder
 * only carries the list, which the constructor copies over without checks.
 */
package app.host;

import androidx.annotation.NonNull;

public final class QueryProductDetailsParams {
    public final com.google.common.collect.ImmutableList productList;

    public final static class Product {
        public final String productId;
        public final String productType;

        public Product(Builder builder) {
            super();
            this.productId = builder.productId;
            this.productType = builder.productType;
        }

        public final static class Builder {
            public String productId;
            public String productType;

            @NonNull
            public final app.host.QueryProductDetailsParams.Product build() {
                // The id is checked before the type, so a builder missing both reports the id.
                if (this.productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                } else if (this.productType == null) {
                    throw new IllegalArgumentException("Product type must be provided.");
                } else {
                    return new Product(this);
                }
            }
        }
    }

    public final static class Builder {
        public com.google.common.collect.ImmutableList productList;
    }

    public QueryProductDetailsParams(Builder builder) {
        super();
        // A Builder whose productList was never set yields params with a null list.
        this.productList = builder.productList;
    }
}
