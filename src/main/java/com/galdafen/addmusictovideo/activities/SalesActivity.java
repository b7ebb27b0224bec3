/*
 * Shows a subscription sales screen for one monthly product: it styles the window, binds its
 * views, shows a cached price, and starts a horizontally scrolling feature list with a delayed
 * ticker task. Taps on the buttons and links all go through onClick, which dispatches by view
 * identity and debounces most taps with one shared timestamp. The ResultListener callbacks update
 * the price text, record subscribed product ids in subscribedSkus, and switch the screen into its
 * subscribed state through showSubscribedState. Subscribe taps call onConnected, which builds
 * BillingFlowParams and a launch Bundle inline and waits up to 5000 ms for a buy intent to hand to
 * ProxyBillingActivity. Restore taps call checkPurchase, which reports each purchase through
 * onItemToggled on the billing manager's client.
 */
package com.galdafen.addmusictovideo.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.galdafen.addmusictovideo.R;
import com.galdafen.welvatix.views.CustomLinearLayoutManager;

import billingclient.PlayBillingClient;
import app.host.BillingFlowParams;
import app.host.BillingResult;
import app.host.ProductDetails;
import app.host.l_2;
import app.host.m_2;
import app.host.BillingResults;

import app.ui.action.EditCropCallbacks;
import app.ui.action.LocalizedActivity;
import app.ui.action.SalesTickerTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.state.ResultListener;

import app.ui.adapters.FeatureAdapter;

import app.billing.BillingConnector;
import app.billing.BillingManager;

import com.google.common.collect.ImmutableList;

import app.filter2.EditorPrefs;
import app.filter2.PurchaseManager;

import app.billing.result.PurchaseError;
import app.billing.result.PurchaseResult;

import app.media2.MediaManager;
import app.velvetec.MediaFilters;

import z7.i_2;
import com.google.common.collect.UnmodifiableListIterator;

/**
 * The activity is both the click listener for its own views and a ResultListener, so the billing
 * callbacks below can touch its views directly.
 */
public class SalesActivity extends LocalizedActivity implements View.OnClickListener, ResultListener {
    public static final int initialValue = 0;
    /**
     * Maps a product id to the localized "subscribed" string. While it has any key, a subscribe
     * tap shows "Already subscribed!" instead of launching billing. Its first key also becomes the
     * product id in the manage-subscription link.
     */
    public HashMap<String, String> subscribedSkus = new HashMap<>();

    public ImageView closeButton, restoreButton;
    public TextView subscribeButton;
    public RecyclerView featuresRecyclerView;
    public ConstraintLayout monthlySelectionContainer;
    public ImageView monthlySelectionIcon;
    public View monthlySelection;
    public TextView monthlyAmountText, monthlyFixedText;

    /**
     * Drawables handed to FeatureAdapter in this order.
     */
    public final int[] featureIcons = new int[]{R.drawable.ad_block, R.drawable.audio_edit, R.drawable.music_library,
            R.drawable.trim_and_cut, R.drawable.vip_support, R.drawable.voice_over};

    public Handler handler;
    public TextView privacyPolicyTag, termsUseTag, infoTag;
    public TextView proMemberText, manageSubscriptionText;
    /**
     * Written back into monthlyFixedText both in onCreate and at the start of every onItemSelected
     * call, so the trial wording is reset each time prices arrive.
     */
    public String freeTrialText = "Start 3-Day Free Trial";

    public EditorPrefs billingHelper;

    /**
     * One timestamp shared by the restore, subscribe and three link taps, so each debounce window
     * also blocks the other buttons. For example, a subscribe tap at 0 ms makes a privacy tap at
     * 300 ms return early, because 300 is below its 500 ms window. Close and plan-selection taps
     * neither read nor update it.
     */
    public long lastClickTime = 0L;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);

        Window w = getWindow();
        // Clearing the translucent flag and drawing the system bar backgrounds lets the explicit
        // status and navigation bar colors below take effect. The fullscreen layout flag lets
        // content extend under the now transparent status bar.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.sales_page_bg_color));

        closeButton = findViewById(R.id.sales_close_btn);
        restoreButton = findViewById(R.id.sales_restore_btn);
        subscribeButton = findViewById(R.id.subscribe_now);
        featuresRecyclerView = findViewById(R.id.features_recyclerview);
        monthlySelectionContainer = findViewById(R.id.monthly_selection_container);
        monthlySelectionIcon = findViewById(R.id.monthly_selection_active);
        monthlySelection = findViewById(R.id.monthly_selection);
        monthlyAmountText = findViewById(R.id.monthly_amount_text);
        monthlyFixedText = findViewById(R.id.monthly_fixed_text);

        privacyPolicyTag = findViewById(R.id.privacy_policy_tag);
        termsUseTag = findViewById(R.id.terms_use_tag);
        infoTag = findViewById(R.id.info_tag);

        manageSubscriptionText = findViewById(R.id.manage_subscription);
        proMemberText = findViewById(R.id.pro_member_text);

        billingHelper = new EditorPrefs(this);

        // The purchased flag is reset to false on every creation. Only onItemRemoved or
        // onItemsChanged set it back to true, once a purchase is reported.
        PurchaseManager.getInstance().setPurchased(false);

        monthlyFixedText.setText(freeTrialText);

        // Cached monthly price, falling back to the bundled default
        String defaultPrice = getResources().getString(R.string.monthly_value_text);
        // Reads the last cached price from the private (mode 0) "video_editing_prefs" file and
        // falls back to the bundled string when the key is absent. A cached "4.99" shows "Then
        // $4.99 / Month". onItemSelected later replaces this text with the store-formatted price.
        monthlyAmountText.setText(new StringBuilder().append("Then $")
                .append(getSharedPreferences("video_editing_prefs", 0)
                        .getString("bcl_droid_amtv_monthly_price", defaultPrice))
                .append(" / Month").toString());

        // Every listener here is this activity, so onClick must compare the view against each
        // field to decide what to do.
        closeButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        monthlySelectionContainer.setOnClickListener(this);
        privacyPolicyTag.setOnClickListener(this);
        termsUseTag.setOnClickListener(this);
        infoTag.setOnClickListener(this);

        // Horizontal orientation, not reversed.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        featuresRecyclerView.setLayoutManager(layoutManager);
        featuresRecyclerView.setHasFixedSize(true);
        FeatureAdapter adapter = new FeatureAdapter(this, featureIcons);
        featuresRecyclerView.setAdapter(adapter);

        // Moves the list to position 1073741823 before the ticker's first run, so scrolling starts
        // from there rather than from the first item.
        featuresRecyclerView.getLayoutManager().scrollToPosition(1073741823);

        adapter.listener = new EditCropCallbacks(layoutManager);

        // The handler is bound to the main looper, so SalesTickerTask runs on the UI thread, first
        // 100 ms after creation.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new SalesTickerTask(this),100);

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, not only the first. The restore and subscribe taps later read
        // analytics.state from this same MediaManager singleton.
        MediaManager.getInstance().setup(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Closing only finishes the activity; it touches no billing state.
            finish();
        } else if (v == restoreButton) {

            // Restore uses a 1000 ms window. If the last tap was at 10,000 ms and now is 10,600
            // ms, the difference of 600 ms makes the tap return without doing anything.
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            BillingManager billingManager = MediaManager.getInstance().analytics.state;
            // The outcome does not come back here directly; checkPurchase reports it through
            // billingManager.billingClient.onItemToggled.
            checkPurchase(billingManager);

        } else if (v == subscribeButton) {

            // Subscribe uses the longest window, 2000 ms. The network check then comes first, and
            // billing is only launched while no product has been recorded in subscribedSkus.
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if(isNetworkAvailable(SalesActivity.this)) {
                if(subscribedSkus.keySet().size() == 0) {
                    BillingConnector connector = MediaManager.getInstance().analytics.state.connector;
                    onConnected(connector);
                } else {
                    MediaFilters.showToast(this, "Already subscribed!");
                }
            } else
                MediaFilters.showToast(this, "No Internet Connection");

        } else if (v == monthlySelectionContainer) {
            // Selecting the plan only shows the selection marker and active icon; nothing here
            // clears them. The subscribe path always buys the monthly product, whether or not the
            // plan was selected.
            monthlySelection.setVisibility(View.VISIBLE);
            monthlySelectionIcon.setImageResource(R.drawable.sales_selection_active);
        } else if (v == privacyPolicyTag) {
            // The three link taps share a 500 ms window and open their screens only when a network
            // is active; otherwise they show a toast.
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            if(isNetworkAvailable(SalesActivity.this))
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
            else
                MediaFilters.showToast(this, "No Internet Connection");
        } else if (v == termsUseTag) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            if(isNetworkAvailable(SalesActivity.this))
                startActivity(new Intent(this, TermsServiceActivity.class));
            else
                MediaFilters.showToast(this, "No Internet Connection");
        } else if (v == infoTag) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            if(isNetworkAvailable(SalesActivity.this))
                startActivity(new Intent(this, SubscriptionInfoActivity.class));
            else
                MediaFilters.showToast(this, "No Internet Connection");
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A missing
     * ConnectivityManager or no active network gives false, and a NullPointerException anywhere in
     * the lookup is printed and also gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public final void onItemSelected(boolean success, PurchaseError details) {
        monthlyFixedText.setText(freeTrialText);
        String trialTime = "";
        // The labeled break leaves both loops at the first paid phase, so later offers are never
        // looked at.
        loop:
        for (ProductDetails.OfferDetails offer2 : (List<ProductDetails.OfferDetails>) details.offers) {
            for (ProductDetails.PricingPhase pricingPhase : (List<ProductDetails.PricingPhase>) offer2.pricingPhases) {
                if (pricingPhase.priceAmountMicros > 0L) {
                    trialTime = pricingPhase.formattedPrice;
                    break loop;

                }
            }
        }
        String text = "Then <b>" + trialTime + " / Month</b>";
        // Html.fromHtml turns the <b> tags into bold styling.
        monthlyAmountText.setText(Html.fromHtml(text));
    }

    @Override
    public final void onItemToggled(boolean success, PurchaseResult result) {
        if (success) {
            if (result.purchaseState == 1 && !result.autoRenewing) {
                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(
                        new StringBuilder("https://play.google.com/store/account/subscriptions?sku=").append(result.productId).append("&package=").append(getPackageName())
                                .toString()));
                startActivity(intent);
            } else
                MediaFilters.showToast(this, getResources().getString(R.string.already_pro));
        } else
            if(!isNetworkAvailable(SalesActivity.this))
                MediaFilters.showToast(this,"No Internet Connection");
            else
                MediaFilters.showToast(this,getResources().getString(R.string.restore_not_pro_member));
    }

    @Override
    public final void onItemRemoved(PurchaseResult item) {
        // Records the item's productId as subscribed, so later subscribe taps show "Already
        // subscribed!". requireNonNull throws if MediaFilters.getSettings() returns null, which
        // would skip showSubscribedState after the purchased flag has already been set.
        subscribedSkus.put(item.productId, getResources().getString(R.string.subscribed));
        subscribeButton.setText(R.string.subscribed);
        PurchaseManager.getInstance().setPurchased(true);
        Objects.requireNonNull(MediaFilters.getSettings());
        showSubscribedState();
    }

    @Override
    public final void onItemsChanged(@Nullable List items) {
        boolean result = items != null && items.size() > 0;
        if (result) {
            subscribedSkus.put(((PurchaseResult) items.get(0)).productId, getResources().getString(R.string.subscribed));
            // result is always true here, because the branch is only entered when it is.
            PurchaseManager.getInstance().setPurchased(result);
            Objects.requireNonNull(MediaFilters.getSettings());
            String priceRegion = subscribedSkus.get("bcl_droid_amtv_monthly");
            subscribeButton.setText(priceRegion != null && !priceRegion.isEmpty()
                    ? priceRegion : getResources().getString(R.string.subscribe_now));
            showSubscribedState();
        }
    }

    /**
     * Switches the screen to its subscribed layout. INVISIBLE keeps the layout space of the plan
     * selector and restore button, while GONE removes the subscribe button from the layout. The
     * manage link uses the first key the HashMap iterator yields. With several keys that is not
     * insertion order, and with an empty map the sku parameter is empty.
     */
    public final void showSubscribedState() {
        monthlySelectionContainer.setVisibility(View.INVISIBLE);
        subscribeButton.setVisibility(View.GONE);
        restoreButton.setVisibility(View.INVISIBLE);
        proMemberText.setVisibility(View.VISIBLE);
        manageSubscriptionText.setVisibility(View.VISIBLE);
        Set<String> skus = subscribedSkus.keySet();
        String firstSku="";
        if(skus != null) {
            Iterator<String> it = skus.iterator();
            if(it.hasNext())
                firstSku = it.next();
        }
        // Copied into an effectively final local so the anonymous listener can capture it. Each
        // call replaces the previous listener with one bound to the current first key.
        String finalFirstSku = firstSku;
        manageSubscriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable(SalesActivity.this)) {
                    // Starting the VIEW intent can fail, for example when no app handles it. The
                    // exception is printed and the tap does nothing.
                    try {
                        final Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(
                                new StringBuilder("https://play.google.com/store/account/subscriptions?sku=").append(finalFirstSku).append("&package=").append(getPackageName())
                                        .toString()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    MediaFilters.showToast(SalesActivity.this, "No Internet Connection");
            }
        });
    }

    // Builds the purchase parameters for the monthly subscription and launches the billing flow.
    void onConnected(BillingConnector billingConnector) {
        // When hasSku returns false, the method ends without launching anything and without
        // reporting an error.
        boolean flag = billingConnector.hasSku("bcl_droid_amtv_monthly");

        if (flag) {
            // A linear search: the do-while stops at the first element whose productId equals the
            // monthly id, or leaves obj null when the iterator runs out. Every element is cast to
            // PurchaseError and its productId is dereferenced, so a differently typed element or a
            // null id throws.
            Iterable iterable = billingConnector.productInfoList;
            Iterator iterator = iterable.iterator();
            Object obj;
            do {
                if (!iterator.hasNext()) {
                    obj = null;
                    break;
                }
                obj = iterator.next();
            } while (!((PurchaseError) obj).productId.equals("bcl_droid_amtv_monthly"));

            PurchaseError purchaseError = (PurchaseError) obj;

            if (purchaseError != null) {
                // From here on, purchaseError was found. Only its ProductDetails is carried into
                // the launch; productType and subscriptionOfferDetails decide the builder branch.
                ProductDetails productdetails = purchaseError.productDetails;
                ImmutableList immutableList;
                // For subscriptions, the first offer supplies builder3.offerToken. An empty offer list
                // makes get(0) throw. Other product types, or no offer list, go through the builder
                // without setting offerToken.
                if (productdetails.productType.equals("subs") && productdetails.subscriptionOfferDetails != null) {
                    BillingFlowParams.ProductDetailsParams.Builder builder3 = new BillingFlowParams.ProductDetailsParams.Builder();
                    builder3.setProductDetails(productdetails);
                    builder3.offerToken = ((ProductDetails.OfferDetails) productdetails.subscriptionOfferDetails.get(0)).offerToken;
                    immutableList = ImmutableList.of(builder3.build());
                } else {
                    BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
                    builder.setProductDetails(productdetails);
                    immutableList = ImmutableList.of(builder.build());
                }

                // The list always holds one element at this point, so the empty check passes and
                // the loop only tests for null. The package-name loop then compares the first
                // product with itself, which passes as long as its packageName is not null.
                ArrayList arraylist = new ArrayList(immutableList);
                // XOR with true negates, so flag1 means "list is not empty".
                boolean flag1 = arraylist.isEmpty() ^ true;
                if (!flag1)
                    throw new IllegalArgumentException("Details of the products must be provided.");
                BillingFlowParams.ProductDetailsParams productdetailsparams = (BillingFlowParams.ProductDetailsParams) arraylist.get(0);
                for (int i = 0; i < arraylist.size(); i++) {
                    BillingFlowParams.ProductDetailsParams productdetailsparams2 = (BillingFlowParams.ProductDetailsParams) arraylist.get(i);
                    if (productdetailsparams2 == null)
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    if (i != 0 && !productdetailsparams2.productDetails.productType.equals(productdetailsparams.productDetails.productType) && !productdetailsparams2.productDetails.productType.equals("play_pass_subs"))
                        throw new IllegalArgumentException("All products should have same ProductType.");
                }

                String s = productdetailsparams.productDetails.packageName;

                for (Iterator iterator2 = arraylist.iterator(); iterator2.hasNext(); ) {
                    BillingFlowParams.ProductDetailsParams productdetailsparams3 = (BillingFlowParams.ProductDetailsParams) iterator2.next();

                    if (!productdetailsparams.productDetails.productType.equals("play_pass_subs") && !productdetailsparams3.productDetails.productType.equals("play_pass_subs") && !s.equals(productdetailsparams3.productDetails.packageName))
                        throw new IllegalArgumentException("All products must have the same package name.");

                }

                BillingFlowParams billingflowparams = new BillingFlowParams();
                // isSubscriptionUpdate is true only when the list is non-empty and the first product's
                // packageName is non-empty.
                flag1 = flag1 && ((BillingFlowParams.ProductDetailsParams) arraylist.get(0)).productDetails.packageName.isEmpty() ^ true;
                billingflowparams.isSubscriptionUpdate = flag1;
                billingflowparams.accountId = null;
                billingflowparams.oldPurchaseToken = null;

                // TextUtils.isEmpty(null) is true, so both flags are false and this check always
                // passes.
                boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                if (hasOldPurchase && hasExternalTransactionId)
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");

                // No old token and replacementMode 0 mean the prorationMode and
                // oldSkuPurchaseToken keys never enter the bundle.
                BillingFlowParams.SubscriptionUpdateParams builder1 = new BillingFlowParams.SubscriptionUpdateParams();
                builder1.oldPurchaseToken = null;
                builder1.replacementMode = 0;
                billingflowparams.subscriptionUpdateParams = builder1;
                billingflowparams.productDetailsParamsList = new ArrayList();
                billingflowparams.isOfferPersonalized = false;
                // productDetailsList is the list the launch path reads: firstParams, the type
                // checks and the token loop all come from it.
                ImmutableList productlist = ImmutableList.copyOf(arraylist);
                billingflowparams.productDetailsList = productlist;

                PlayBillingClient billingclient = billingConnector.billingClient;
                // Readiness is checked before any capability flag. A client that is not ready
                // reports serviceDisconnected through reportPurchasesUpdated and starts no
                // activity.
                if (!billingclient.isReady()) {
                    billingclient.reportPurchasesUpdated(BillingResults.serviceDisconnected);
                    return;
                }

                ArrayList arraylist1 = new ArrayList();
                // productDetailsParamsList was set to a new empty list just above, so arraylist1 is
                // always empty here. skuDetails is therefore null, and the product-details branch
                // of the bundle building below is the one that runs.
                arraylist1.addAll(billingflowparams.productDetailsParamsList);

                Iterator skuIterator = arraylist1.iterator();
                SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                UnmodifiableListIterator listiterator = (UnmodifiableListIterator) productlist.listIterator(0);
                // firstParams is the single built params, because productlist has exactly one
                // element.
                BillingFlowParams.ProductDetailsParams firstParams = (BillingFlowParams.ProductDetailsParams) (listiterator.hasNext() ? listiterator.next() : null);

                if (skuDetails != null) {
                    throw null;
                }
                ProductDetails productDetails = firstParams.productDetails;
                // s1 and s2 are the product id and type passed to the launch task. s2 is reused
                // later for the response message.
                String s1 = productDetails.productId;
                String s2 = productDetails.productType;
                // Each capability check below reports featureNotSupported and returns before
                // anything is submitted, so the first missing capability decides the outcome.
                if (s2.equals("subs") && !billingclient.subscriptionsSupported) {
                    i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                    billingclient.reportPurchasesUpdated(BillingResults.featureNotSupported);
                    return;
                }

                // With the two strings null, replacementMode 0 and isOfferPersonalized false just above,
                // flag2 comes down to isSubscriptionUpdate: the first product's packageName being non-empty.
                boolean flag2 = (billingflowparams.accountId != null || billingflowparams.oldPurchaseToken != null || billingflowparams.subscriptionUpdateParams.replacementMode != 0 || billingflowparams.isSubscriptionUpdate || billingflowparams.isOfferPersonalized) ? true : false;
                if (flag2 && !billingclient.extraParamsSupported) {
                    i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                    billingclient.reportPurchasesUpdated(BillingResults.featureNotSupported);
                    return;
                }

                if (arraylist1.size() > 1 && !billingclient.multiItemSupported) {
                    i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                    billingclient.reportPurchasesUpdated(BillingResults.featureNotSupported);
                    return;
                }

                // With one product in the list, productDetailsSupported is always required on this
                // path.
                if (!productlist.isEmpty() && !billingclient.productDetailsSupported) {
                    i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                    billingclient.reportPurchasesUpdated(BillingResults.featureNotSupported);
                    return;
                }

                Future submitTask;
                // With extraParamsSupported, the full bundle and the chosen j are passed to l_2.
                // Otherwise m_2 receives only the id, the type and 0. Both are submitted through
                // billingclient.execute with a 5000 ms value and the client's handler.
                if (billingclient.extraParamsSupported) {
                    boolean flag3 = billingclient.apiVersion9Supported;
                    boolean flag4 = billingclient.pendingPurchasesEnabled;
                    boolean flag5 = billingclient.alternativeBillingEnabled;
                    String s3 = billingclient.libraryVersion;
                    int s4 = i_2.a;
                    Bundle bundle = new Bundle();
                    // The library version is the only key put into every bundle without a
                    // condition.
                    bundle.putString("playBillingLibraryVersion", s3);
                    int i = billingflowparams.subscriptionUpdateParams.replacementMode;
                    if (i != 0)
                        bundle.putInt("prorationMode", i);

                    if (!TextUtils.isEmpty(billingflowparams.accountId))
                        bundle.putString("accountId", billingflowparams.accountId);
                    if (!TextUtils.isEmpty(billingflowparams.oldPurchaseToken))
                        bundle.putString("obfuscatedProfileId", billingflowparams.oldPurchaseToken);
                    if (billingflowparams.isOfferPersonalized)
                        bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                    if (!TextUtils.isEmpty(null)) {
                        ArrayList<String> arraylist2 = new ArrayList<>(Arrays.asList(new String[]{null}));
                        bundle.putStringArrayList("skusToReplace", arraylist2);
                    }
                    if (!TextUtils.isEmpty(billingflowparams.subscriptionUpdateParams.oldPurchaseToken))
                        bundle.putString("oldSkuPurchaseToken", billingflowparams.subscriptionUpdateParams.oldPurchaseToken);
                    if (!TextUtils.isEmpty(null))
                        bundle.putString("oldSkuPurchaseId", null);
                    if (!TextUtils.isEmpty(null))
                        bundle.putString("originalExternalTransactionId", null);
                    if (!TextUtils.isEmpty(null))
                        bundle.putString("paymentsPurchaseParams", null);
                    // The pending-purchases key needs both apiVersion9Supported and
                    // pendingPurchasesEnabled. Alternative billing needs only its own flag.
                    if (flag3 && flag4)
                        bundle.putBoolean("enablePendingPurchases", true);
                    if (flag5)
                        bundle.putBoolean("enableAlternativeBilling", true);
                    if (!arraylist1.isEmpty()) {
                        ArrayList<String> arraylist2 = new ArrayList<>();
                        ArrayList<String> arraylist3 = new ArrayList<>();
                        ArrayList<String> arraylist4 = new ArrayList<>();
                        ArrayList<String> arraylist5 = new ArrayList<>();
                        ArrayList<String> arraylist6 = new ArrayList<>();
                        Iterator skuDetailsIterator = arraylist1.iterator();
                        if (skuDetailsIterator.hasNext()) {
                            Objects.requireNonNull((SkuDetails) skuDetailsIterator.next());
                            throw null;
                        }
                        if (!arraylist2.isEmpty())
                            bundle.putStringArrayList("skuDetailsTokens", arraylist2);
                        if (arraylist1.size() > 1) {
                            ArrayList<String> arraylist7 = new ArrayList<>(arraylist1.size() - 1);
                            ArrayList<String> arraylist8 = new ArrayList<>(arraylist1.size() - 1);
                            if (1 < arraylist1.size()) {
                                Objects.requireNonNull((SkuDetails) arraylist1.get(1));
                                throw null;
                            }
                            bundle.putStringArrayList("additionalSkus", arraylist7);
                            bundle.putStringArrayList("additionalSkuTypes", arraylist8);
                        }

                    } else {
                        // The capacities are size minus one because index 0 is the primary product
                        // and only later entries become additional SKUs. With one product both
                        // lists stay empty.
                        ArrayList<String> arraylist7 = new ArrayList<>(productlist.size() - 1);
                        ArrayList<String> arraylist8 = new ArrayList<>(productlist.size() - 1);
                        ArrayList<String> arraylist9 = new ArrayList<>();
                        ArrayList<String> arraylist10 = new ArrayList<>();

                        // Products are handled in list order. With products A and B,
                        // SKU_OFFER_ID_TOKEN_LIST becomes [A's token, B's token], additionalSkus
                        // becomes [B's id] and additionalSkuTypes becomes [B's type].
                        for (int i1 = 0; i1 < productlist.size(); i1++) {
                            BillingFlowParams.ProductDetailsParams productdetailsparams4 = (BillingFlowParams.ProductDetailsParams) productlist.get(i1);
                            productDetails = productdetailsparams4.productDetails;
                            // skuDetailsTokens gets only non-empty skuDetailsToken values.
                            // SKU_OFFER_ID_TOKEN_LIST gets one offerToken per product, in list order, so
                            // its entries line up with the products.
                            if (!productDetails.skuDetailsToken.isEmpty())
                                arraylist9.add(productDetails.skuDetailsToken);
                            arraylist10.add(productdetailsparams4.offerToken);
                            if (i1 > 0) {
                                arraylist7.add(((BillingFlowParams.ProductDetailsParams) productlist.get(i1)).productDetails.productId);
                                arraylist8.add(((BillingFlowParams.ProductDetailsParams) productlist.get(i1)).productDetails.productType);
                            }

                        }

                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", arraylist10);
                        if (!arraylist9.isEmpty())
                            bundle.putStringArrayList("skuDetailsTokens", arraylist9);
                        // additionalSkus and additionalSkuTypes are written together, so they
                        // always stay the same length.
                        if (!arraylist7.isEmpty()) {
                            bundle.putStringArrayList("additionalSkus", arraylist7);
                            bundle.putStringArrayList("additionalSkuTypes", arraylist8);
                        }
                    }

                    // The else branch above always puts SKU_OFFER_ID_TOKEN_LIST, so this launch
                    // needs offerTokenSupported whenever the product list path was taken.
                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingclient.offerTokenSupported) {
                        billingclient.reportPurchasesUpdated(BillingResults.featureNotSupported);
                        return;
                    }

                    if (skuDetails != null)
                        throw null;

                    boolean flag6 = false;
                    // flag6 only marks that skuPackageName was set; it feeds the choice of j
                    // below.
                    if (!TextUtils.isEmpty(firstParams.productDetails.packageName)) {
                        flag6 = true;
                        bundle.putString("skuPackageName", firstParams.productDetails.packageName);
                    }

                    if (!TextUtils.isEmpty(null))
                        bundle.putString("accountName", null);
                    // The PROXY_PACKAGE extra comes from this activity's own intent. Its version
                    // is looked up through the billing client's context, and "package not found"
                    // is stored when PackageManager has no such package.
                    Intent intent = getIntent();
                    if (intent == null)
                        i_2.f("BillingClient", "Activity's intent is null.");
                    else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                        String s5 = intent.getStringExtra("PROXY_PACKAGE");

                        bundle.putString("proxyPackage", s5);
                        try {
                            bundle.putString("proxyPackageVersion", billingclient.context.getPackageManager().getPackageInfo(s5, 0).versionName);
                        } catch (PackageManager.NameNotFoundException namenotfoundexception) {
                            bundle.putString("proxyPackageVersion", "package not found");
                        }
                    }

                    int j;
                    // The checks run in priority order and the first match wins. When productDetailsSupported is set
                    // and products are present, 17 is used even if packageNameSupported and flag6 also hold.
                    if (billingclient.productDetailsSupported && !productlist.isEmpty()) {
                        j = 17;
                    } else if (billingclient.packageNameSupported && flag6)
                        j = 15;
                    else if (billingclient.apiVersion9Supported)
                        j = 9;
                    else
                        j = 6;

                    // The returned Future is expected to yield a Bundle; the cast below assumes
                    // it.
                    submitTask = billingclient.execute(
                            new l_2(billingclient, j, s1, s2, billingflowparams, bundle), 5000L, null, billingclient.handler);
                } else
                    submitTask = billingclient.execute(new m_2(billingclient, s1, s2, 0), 5000L, null, billingclient.handler);

                try {
                    // Waits at most 5000 ms. onConnected is reached from onClick, so this wait
                    // happens on the main thread.
                    Bundle bundle = (Bundle)submitTask.get(5000L, TimeUnit.MILLISECONDS);

                    // i is used as the response code and s2, now reused, as the debug message for
                    // the BillingResult below.
                    int i = i_2.a(bundle, "BillingClient");
                    s2 = i_2.d(bundle, "BillingClient");

                    // Response code 0 hands the BUY_INTENT pending intent to ProxyBillingActivity.
                    // Any other code is wrapped in a BillingResult, with its message, and reported.
                    if (i == 0) {
                        Intent intent = new Intent(this, ProxyBillingActivity.class);
                        intent.putExtra("BUY_INTENT", (PendingIntent)bundle.getParcelable("BUY_INTENT"));
                        startActivity(intent);
                        
                        return;
                    }

                    i_2.f("BillingClient", "Unable to buy item, Error response code: " + i);
                    BillingResult billingresult = new BillingResult();
                    billingresult.responseCode = i;
                    billingresult.debugMessage = s2;
                    billingclient.reportPurchasesUpdated(billingresult);
                } catch (TimeoutException | java.util.concurrent.CancellationException timeoutException) {
                    i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", timeoutException);
                    billingclient.reportPurchasesUpdated(BillingResults.FALLBACK_RESULT);

                    return;
                } catch (Exception exception) {
                    i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", exception);
                    billingclient.reportPurchasesUpdated(BillingResults.serviceDisconnected);
                }
                return;
            }

            // Reached only when hasSku returned true but no PurchaseError in productInfoList
            // carried the monthly id.
            billingConnector.reportError("Billing client can not launch billing flow because SKU details are missing");

        }
    }

    /**
     * An empty purchase list reports failure with a null result. Otherwise each purchase is
     * checked and may report once, so several purchases can trigger several onItemToggled calls,
     * each of which can open a page or show a toast. The callbacks go to
     * billingManager.billingClient, not straight to this activity.
     */
    private void checkPurchase(BillingManager billingManager) {
        if(billingManager.purchases.size() == 0) {
            billingManager.billingClient.onItemToggled(false,null);
        } else {
            for (PurchaseResult purchase: (ArrayList<PurchaseResult>) billingManager.purchases) {
                BillingConnector connector = billingManager.connector;
                PurchaseError purchaseError = purchase.product;
                String skuId = purchaseError.productId;
                // getPurchaseState can be called up to four times for one purchase. State 3
                // reports success, state 4 reports failure, states 1 and 2 only log, and any other
                // value does nothing.
                if (connector.getPurchaseState(purchaseError) == 3) {
                    Log.d("BillingConnector","The SKU: "+skuId+" is purchased");
                    billingManager.billingClient.onItemToggled(true,purchase);
                } else if (connector.getPurchaseState(purchaseError) == 4) {
                    billingManager.billingClient.onItemToggled(false,purchase);
                    Log.d("BillingConnector","The SKU: "+skuId+" is not purchased");
                } else if (connector.getPurchaseState(purchaseError) == 1) {
                    Log.d("BillingConnector","Cannot check: "+skuId+" because client is not ready");
                } else if (connector.getPurchaseState(purchaseError) == 2) {
                    Log.d("BillingConnector","Cannot check: "+skuId+" because purchased products are not fetched yet");
                }

            }

        }

    }

}
