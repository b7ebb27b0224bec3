/*
 * Inflates an empty edit layout and otherwise passes each lifecycle and operation call straight to
 * EditOverlayFragment, adding no state of its own.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galdafen.addmusictovideo.R;

import app.editor.overlay.EditOverlayFragment;

public class EmptyFragment extends EditOverlayFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_empty, container, false);
    }
    /**
     * Apply and confirm delegate unchanged, so the base class's handling of pending operations
     * applies as is.
     */
    @Override
    public final void applyPendingOperations() {
        super.applyPendingOperations();
    }

    @Override
    public final void confirmPendingOperations() {
        super.confirmPendingOperations();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
