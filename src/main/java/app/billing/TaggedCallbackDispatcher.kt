/*
 * Routes many unrelated callback interfaces through one class, where the constructor's target is
 * cast to whatever type each callback needs and type only matters for the single-argument invoke.
 * Each override is independent: it casts target, updates that object's state and often hands work
 * onward by posting a runnable, running on the UI thread or queuing on an executor. No state is
 * kept between calls beyond the two constructor values. A target that does not match the callback
 * being invoked fails with a ClassCastException on the first cast.
 */
package app.billing

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.MenuItem
import android.widget.HorizontalScrollView
import android.widget.EditText
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.MutableLiveData
import com.galdafen.addmusictovideo.R
import com.galdafen.addmusictovideo.activities.core.MainActivity
import com.galdafen.addmusictovideo.fragments.editfeatures.EditCropFragment
import com.galdafen.droid.mp4composition.player.GPUPlayerView
import app.editor.EffectPanel
import app.editor.EffectController
import app.editor.model.CanvasRatio
import app.editor.overlay.EditCropStep
import app.editor3.ShareIntentHandler
import app.landing.DraftFragment
import app.landing.LastItemObserver
import app.draft.DraftRenameListener
import app.ui.action.ViewClickListener
import app.ui.action.DeferredTask
import app.ui.adapter.DraftViewHolder
import app.ui.adapters.LandingPageAdapter
import app.ralletia.ScrollToRunnable
import app.playback.DispatchRunnable
import app.callbacks.DataListener
import app.callbacks.CountListener
import app.callbacks.IndexListener
import app.callbacks.ResultsListener
import listeners.ProgressListener
import media.MediaItem
import permissions.PermissionRequest
import permissions.BasePermissionRequest
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Log
import java.util.ArrayList
import java.util.Objects

/**
 * Shared callback implementation: [target] is the object each callback acts on,
 * and [type] selects the branch taken in [invoke].
 */
class TaggedCallbackDispatcher(
    val target: Any,
    val type: Int,
) : ActivityResultCallback<MutableMap<String, Boolean>>,
    ProgressListener,
    IndexListener,
    ResultsListener,
    PopupMenu.OnMenuItemClickListener,
    DataListener,
    CountListener,
    GPUPlayerView.ViewSizeChangedListener,
    ListenerSet.IterationFinishedEvent<Any>,
    ListenerSet.Event<Any>,
    l5.a_2.d_2,
    com.google.android.exoplayer2.source.rtsp.b_2.a_2,
    g7.l_2.b_2.a_2,
    w9.a_2.a_3 {

    /**
     * Switches the panel to group value: clear, reload, pick the selection and refill. The adapter
     * list is cleared before the new group's items are added, so items from the old group never
     * stay mixed in.
     */
    override fun onCountChanged(value: Int) {
        val panel = target as EffectPanel
        panel.groupIndex = value
        panel.adapter.items.clear()
        panel.loadItems(value)
        // The selection is kept only when the shown group is the one holding the chosen item; with
        // itemGroup 2 and itemIndex 5, value 2 gives 5 and value 3 gives -1, meaning no selection.
        panel.adapter.selectedPosition = if (panel.itemGroup == value) panel.itemIndex else -1
        panel.adapter.items.addAll(panel.groups[value].items)
        panel.adapter.notifyDataSetChanged()
        // Posted to the recycler's queue, so it runs after the notify above has been handled
        // rather than during this call.
        panel.recycler?.post(DispatchRunnable(panel, value, 1))
    }

    /**
     * The loaded list may arrive off the main thread, so the handling runnable is sent to the host
     * activity's UI thread.
     */
    override fun onResultsLoaded(results: List<MediaItem>) {
        val handler = target as ShareIntentHandler
        handler.host.activity.runOnUiThread(
            androidx.constraintlayout.motion.widget.a_2(
                handler,
                results,
                4,
            ),
        )
    }

    /**
     * Resets the slider and any toggled state before applying the newly chosen ratio, so the
     * effect always starts from zero progress.
     */
    override fun onDataLoaded(info: CanvasRatio) {
        val controller = target as EffectController
        controller.seekBar.setProgress(0)
        if (controller.holder.isToggled) {
            controller.holder.toggle()
        }
        controller.state.cropItemType = info
        controller.lastIndex = info.id
        // Progress was just set to 0, so the value passed through mapRange, with source range 0 to
        // 3000 and target range 0 to 50, is read from a reset slider.
        controller.applyEffect(
            controller.state,
            controller.valueForEffect(controller.lastIndex),
            app.filter2.MediaUtils.mapRange(
                controller.seekBar.getProgress().toLong(),
                0L,
                3000L,
                0L,
                50L,
            ).toInt(),
        )
    }

    /**
     * Only acts while the crop overlay is visible; the step is posted to the player view so it
     * runs on the UI thread after the size change has been handled.
     */
    override fun onViewSizeChanged() {
        val frag = target as EditCropFragment
        if (frag.cropVisible) {
            frag.player!!.post(EditCropStep(frag, 1))
        }
    }

    /**
     * Derives a frame period in nanoseconds from the display's refresh rate and stores 80 percent
     * of it as a second value.
     */
    override fun i(display: Display?) {
        val helper = target as g7.l_2
        if (display != null) {
            val nominalRefreshRate = display.refreshRate
            // Worked example: at 60 Hz, 1E9 / 60 is 16666666.67, truncated to 16666666; then
            // 16666666 * 80 / 100 gives 13333332 by integer arithmetic.
            helper.k = (1E9 / nominalRefreshRate).toLong()
            helper.l = helper.k * 80L / 100L
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // With no display both fields get the same sentinel instead of a computed period.
            helper.k = -9223372036854775807L
            helper.l = -9223372036854775807L
        }
    }

    /**
     * Type 12 delivers target as Metadata; every other type value takes the cue branch, so target
     * must then be a CueGroup.
     */
    override fun invoke(p1: Any) {
        when (type) {
            12 -> {
                val adapter = target as Metadata
                (p1 as Player.Listener).onMetadata(adapter)
            }
            else -> {
                val adapter = target as CueGroup
                (p1 as Player.Listener).onCues(adapter)
            }
        }
    }

    /**
     * Splits the requested permissions into granted and denied lists and reports the outcome to
     * the multi-permission callback.
     */
    override fun onActivityResult(result: MutableMap<String, Boolean>) {
        val request = target as PermissionRequest
        val resultMap = result as Map<String, Boolean>
        // With no requested permissions the method returns before refreshing state or calling any
        // callback.
        val requestedPermissions = request.permissions ?: return
        val grantedList = ArrayList<String>()
        val deniedList = ArrayList<String>()
        for (permission in requestedPermissions) {
            // A permission counts as granted only when its entry is exactly true; a missing key
            // yields null and lands in the denied list. Example: requested A and B with result
            // {A=true} gives granted [A] and denied [B].
            if (Objects.equals(resultMap[permission], true)) {
                grantedList.add(permission)
            } else {
                deniedList.add(permission)
            }
        }
        // Comparing sizes works because every requested entry is added to exactly one list, so
        // equal sizes mean nothing was denied.
        val allGranted = requestedPermissions.size == grantedList.size
        // Computed before refreshState so it reflects the state right after the system dialog
        // closed.
        val needsRationale = requestedPermissions.any {
            request.shouldShowRationale(it)
        }
        val base = target as BasePermissionRequest
        base.refreshState()
        if (allGranted) {
            base.multiCallback?.onGranted(requestedPermissions)
        } else {
            base.multiCallback?.onDenied(
                requestedPermissions,
                grantedList.toTypedArray(),
                deniedList.toTypedArray(),
            )
        }
        // The fallback rationale runs only when something was denied, the system would show no
        // rationale for any permission and this request has not shown one yet.
        if (!allGranted && !needsRationale && !base.rationaleShown) {
            base.showRationale(false)
        }
    }

    /**
     * Handles the draft card's popup menu; the image is disabled first on every click, whichever
     * item was chosen.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val holder = target as DraftViewHolder
        holder.imageView?.isEnabled = false
        if (menuItem.itemId == R.id.menu_delete && holder.isClickAllowed()) {
            // The position and item are read before removal, because the background task needs the
            // item and the notifications need its old index.
            val pos = holder.bindingAdapterPosition
            val model = holder.model as LandingPageAdapter
            val callbacks = model.clickListener
            val item = model.items[pos]
            val frag = callbacks as DraftFragment
            val vm = frag.viewModel!!
            val ctx = frag.hostContext
            // A fresh LiveData is set before the delete task is queued, so the task publishes into
            // a new holder.
            vm.positionLiveData = MutableLiveData()
            vm.executor.execute(BackgroundTask(vm, ctx, item, 1))
            model.items.removeAt(pos)
            model.notifyItemRemoved(pos)
            // Rebinding from pos to the end refreshes the rows that shifted up by one after the
            // removal.
            model.notifyItemRangeChanged(pos, model.items.size)
            model.items.size
            (model.clickListener as DraftFragment).updateEmptyState()
        } else if (holder.isClickAllowed()) {
            when (menuItem.itemId) {
                R.id.menu_duplicate -> {
                    val popup = holder.popupHelper
                    // The duplicate is a clone of the card's item, so changing its title leaves
                    // the original untouched.
                    val item = popup.clone()
                    val titleText = item.title
                    // A null or empty title is replaced by the localized duplicate text with no
                    // number added.
                    if (titleText == null || "" == titleText) {
                        item.title = holder.activity.getString(R.string.duplicate_text)
                    } else {
                        // Bump a trailing number in the title, or append " 1" if there is none.
                        var count = 1
                        // Examples: "Draft 3" splits into base "Draft" and suffix "3", giving
                        // "Draft 4"; "Untitled" has no space, so it becomes "Untitled 1"; "Clip
                        // -1" parses to -1, giving "Clip 0".
                        var base = titleText
                        val spacePos = titleText.lastIndexOf(' ')
                        if (spacePos != -1) {
                            val suffix = titleText.substring(spacePos + 1)
                            base = titleText.substring(0, spacePos)
                            try {
                                count = suffix.toInt() + 1
                            } catch (e: Exception) {
                                // A suffix that is not an integer is joined back onto the base and
                                // count stays 1.
                                base = android.support.v4.media.a_2.concat(base, " ", suffix)
                            }
                        }
                        item.title = "$base $count"
                    }
                    val model = holder.model as LandingPageAdapter
                    // Taken before the add, so pos equals the index the new item will occupy at
                    // the end of the list.
                    val pos =
                        model.items.size
                    model.items.add(item)
                    model.notifyItemInserted(pos)
                    model.notifyItemRangeChanged(pos, model.items.size)
                    model.items.size
                    (model.clickListener as DraftFragment).updateEmptyState()
                    val frag = holder.listener as DraftFragment
                    frag.recyclerView!!.post(
                        androidx.constraintlayout.helper.widget.a_2(
                            frag,
                            8,
                        ),
                    )
                    val vm = frag.viewModel!!
                    val ctx = frag.hostContext
                    // The observer is attached after the task is queued; LiveData hands its latest
                    // value to a newly active observer, so a result set before observing is still
                    // delivered.
                    vm.editLiveData = MutableLiveData()
                    vm.executor.execute(DeferredTask(vm, ctx, item, 3))
                    vm.editLiveData!!.observe(
                        frag,
                        LastItemObserver(frag),
                    )
                }
                R.id.menu_rename -> {
                    val editHelper = holder.menuHelper
                    val tv = holder.titleView
                    val item = holder.popupHelper
                    val et: EditText = editHelper.titleEditText
                    val imm = editHelper
                        .activity
                        .getSystemService("input_method") as InputMethodManager
                    // Forces the soft keyboard open so the rename field can be typed into at once.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                    et.setText(item.title)
                    et.requestFocus()
                    // Places the cursor after the existing title so typing continues it instead of
                    // replacing it.
                    et.setSelection(et.text!!.length)
                    // Back presses and outside touches do not dismiss the dialog.
                    editHelper.dialog.setCancelable(false)
                    editHelper.dialog.show()
                    editHelper.saveButton.setOnClickListener(
                        DraftRenameListener(
                            editHelper,
                            tv,
                            item,
                        ),
                    )
                    editHelper.cancelButton.setOnClickListener(
                        ViewClickListener(editHelper, 5),
                    )
                    holder.menuHelper.tracker = holder.listener
                }
                R.id.menu_edit -> {
                    val adapter = holder.previewHelper
                    val draftId = holder.popupHelper.draftId
                    val intent = Intent(
                        adapter.source as Context,
                        MainActivity::class.java,
                    )
                    // The editor activity receives the draft's id under the key draft_item_id to
                    // know which draft to open.
                    intent.putExtra("draft_item_id", draftId)
                    (adapter.source as Context).startActivity(intent)
                }
            }
        }
        // Every menu click is reported as handled, including unknown ids and clicks that
        // isClickAllowed rejected.
        return true
    }

    override fun onIndexChanged(position: Int) {
        val scrollView = target as HorizontalScrollView
        // Scrolls after a 100 ms delay on the main looper; each call makes a new Handler, so
        // earlier pending scrolls are not cancelled.
        Handler(Looper.getMainLooper()).postDelayed(
            ScrollToRunnable(scrollView, position),
            100L,
        )
    }

    /**
     * Converts a timestamp into a sample number using the target's FLAC stream metadata.
     */
    override fun b(timestamp: Long): Long {
        val registry = target as FlacStreamMetadata
        return registry.getSampleNumber(timestamp)
    }

    override fun invoke(
        selectorCallback: Any,
        adjustment: FlagSet,
    ) {
        // Reports one batch of flags to a listener as Player.Events, with the target player as the
        // event source.
        val engine = target as ExoPlayer
        val collection = selectorCallback as Player.Listener
        val notifier: Player = engine
        collection.onEvents(
            notifier,
            Player.Events(adjustment),
        )
    }

    override fun g(result: w9.b_2) {
        val provider = target as p9.a_2
        // The value is read and cast before anything is stored, so a failing cast leaves
        // provider.a unchanged.
        val mediaAdapter = result.get() as r8.a_2

        provider.a.set(mediaAdapter)
    }
}
