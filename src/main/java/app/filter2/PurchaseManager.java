/*
 * Stores a purchased flag as the boolean "KEY_PURCHASED" in "video_editing_prefs", the same file
 * EditorPrefs uses, and updates it from ResultListener billing callbacks. setPurchased writes any
 * value, onItemRemoved and onItemsChanged write only true, and the other two callbacks do nothing.
 * The class never sets context itself, so it must be assigned before any method touches the flag.
 */
package app.filter2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import app.velvetec.MediaFilters;
import app.billing.result.PurchaseError;
import app.billing.result.PurchaseResult;
import app.state.ResultListener;

import java.util.List;
import java.util.Objects;

public final class PurchaseManager implements ResultListener
{
    public static PurchaseManager instance;

    public Context context;

    public static PurchaseManager getInstance()
    {
        if (instance == null)
        {
            synchronized (PurchaseManager.class)
            {
                instance = new PurchaseManager();
            }
        }

        return instance;
    }

    public final boolean isPurchased()
    {
        SharedPreferences prefs = context.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);
        // Returns false when the key has never been written.
        return prefs.getBoolean("KEY_PURCHASED", false);
    }

    public final void setPurchased(boolean value)
    {
        SharedPreferences prefs = context.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEY_PURCHASED", value);
        editor.apply();
        // Calls MediaFilters.getInstance after the write and throws NullPointerException if it
        // returns null.
        Objects.requireNonNull(MediaFilters.getInstance());
    }

    @Override
    public final void onItemSelected(boolean success, PurchaseError error)
    {

    }

    @Override
    public final void onItemRemoved(PurchaseResult removedItem)
    {
        SharedPreferences prefs = context.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEY_PURCHASED", true);
        editor.apply();
        Objects.requireNonNull(MediaFilters.getInstance());
    }

    @Override
    public final void onItemToggled(boolean enabled, PurchaseResult purchases)
    {

    }

    @Override
    public final void onItemsChanged(@Nullable List purchases)
    {
        boolean value = false;

        // A null or empty list leaves the stored flag unchanged. A list with one or more entries,
        // such as two purchases, writes true.
        if (purchases != null && purchases.size() > 0)
            value = true;

        if (value)
        {
            SharedPreferences prefs = context.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("KEY_PURCHASED", value);
            editor.apply();
            Objects.requireNonNull(MediaFilters.getInstance());
        }
    }
}
