/*
 * Animates the four bounds of a CurveLookup pass along the inherited progress value, and otherwise
 * forwards the lifecycle calls to that lookup. loadCurve fills controlPoints with a preset table
 * of keyframes and sets rangeMode. In each key/value pair the key is a position and the value is a
 * pair of levels. draw finds the two keyframes around the current progress, blends their inverted
 * pairs linearly, writes the result into curve.bounds, and then draws. Both methods share
 * controlPoints and rangeMode, so a preset must be loaded before draw writes any bounds.
 */
package app.filter;

import android.util.Pair;

import app.gl.FilterBase;
import render.FrameBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class CurveFilter extends FilterBase {
	/**
	 * Holds the pass that does the drawing; this class only sets its bounds and size and forwards
	 * init, draw and release to it.
	 */
	public CurveLookup curve = new CurveLookup();

	/**
	 * Keyframes keyed by position along progress; draw inverts each level as 1 minus the level and
	 * then orders the pair with min and max, so the order within a pair does not matter.
	 */
	public HashMap<Float, Pair<Float,Float>> controlPoints = new HashMap<Float, Pair<Float,Float>>();
	/**
	 * Set by loadCurve; draw reads it to decide which two bounds slots get the blended values and
	 * which two stay fixed at 0 and 1.
	 */
	public boolean rangeMode;

	@Override
	public void draw(int textureId, FrameBuffer frameBuffer) {

		// With no keyframes the bounds are left as they are, and the lookup draws with its
		// previous values.
		if(!controlPoints.isEmpty()) {
			ArrayList<Float> x = new ArrayList<>();
			x.addAll(controlPoints.keySet());
			// HashMap keys come back unordered, so they are sorted before the search for the
			// bracketing pair.
			Collections.sort(x);
			float position = progress;
			// Ends as the index of the last key not above progress, or -1 when progress is below
			// every key.
			int startValue = -1;
			for (int i = 0; i < x.size(); i++) {
				if (x.get(i) > position) break;
				startValue = i;
			}
			// Adding the size before the modulo makes -1 wrap to the last index. A progress below
			// the first key, or at or past the last one, then blends between the last and first
			// keyframes.
			int endValue = (startValue + 1 + x.size()) % x.size();
			startValue = (startValue + x.size()) % x.size();
			float range;
            if (endValue < startValue) {
				// interpolate across the wrap from the last control point to the first one
				range = (float) (x.get(endValue) + (1 - x.get(startValue)) + 0.000001);
				// Shifts a progress that lies before the first key up by one, so it is measured
				// from the last key on the same scale as range.
				position +=(position >= x.get(startValue)) ? 0 : 1;
			} else {
				range = x.get(endValue) - x.get(startValue);
			}
			float rangeX = x.get(startValue);
			position -= rangeX;
			// position is now the fraction of the way from the start key to the end key. For step
			// 0 at progress 0.25, the keys 0.2 and 0.3 give (0.25 - 0.2) / 0.1, which is about
			// 0.5.
			position /= range;
			// Continuing that example, X blends 1 - 0.10 and 1 - 0.01 to about 0.945, and Y blends
			// 1 - 0.20 and 1 - 0.02 to about 0.89.
			float controlPointX = (1 - position) * (1 - controlPoints.get(x.get(startValue)).first) + position * (1 -controlPoints.get(x.get(endValue)).first);
			float controlPointY = (1 - position) * (1 - controlPoints.get(x.get(startValue)).second) + position * (1 -controlPoints.get(x.get(endValue)).second);
			float p1,p2, p3, p4;
			// In that example rangeMode is true, so the bounds become {0, 0.89, 1, 0.945}.
			if(rangeMode) {
				p1 = Math.min(controlPointX, controlPointY);
				p2 = Math.max(controlPointX, controlPointY);
				p3 = 0;
				p4 = 1;
			} else {
				p1 = 0;
				p2 = 1;
				p3 = Math.min(controlPointX, controlPointY);
				p4 = Math.max(controlPointX, controlPointY);
			}

			// The array order is p3, p1, p4, p2. With rangeMode, the fixed 0 and 1 land in the
			// first and third slots and the blended values in the second and fourth; without it,
			// the other way round.
			curve.bounds = new float[]{p3,p1,p4,p2};
		}

		curve.draw(textureId, frameBuffer);
	}

	@Override
	public void init() {
		curve.init();
	}

	@Override
	public void release() {
		curve.release();
	}

	@Override
	public void resize(final int width, final int height) {
		// Only stores the size on the lookup; nothing is redrawn or reallocated here.
		curve.width = width;
		curve.height = height;
	}

	/**
	 * Replaces the keyframe table with one of six presets; steps 3, 4 and 5 reuse the tables of
	 * steps 0, 1 and 2 with rangeMode false instead of true. Any other step leaves the table empty
	 * and rangeMode unchanged, so draw stops updating the bounds.
	 */
	public void loadCurve(int step) {
		if(controlPoints != null) {
			// Clearing first matters because the presets use different keys; without it, keys from
			// an earlier preset would remain and join the new sort.
			controlPoints.clear();
		}

		if (step == 0) {
			rangeMode = true;
			controlPoints.put(0.0f,new Pair<Float, Float>(0.02f,0.05f));
			controlPoints.put(0.1f,new Pair<Float, Float>(0.15f,0.15f));
			controlPoints.put(0.2f,new Pair<Float, Float>(0.10f,0.20f));
			controlPoints.put(0.3f,new Pair<Float, Float>(0.01f,0.02f));
			controlPoints.put(0.4f,new Pair<Float, Float>(0.33f,0.33f));
			controlPoints.put(0.5f,new Pair<Float, Float>(0.44f,0.44f));
			controlPoints.put(0.6f,new Pair<Float, Float>(0.5f,0.2f));
			controlPoints.put(0.7f,new Pair<Float, Float>(0.7f,0.7f));
			controlPoints.put(0.8f,new Pair<Float, Float>(0.8f,0.8f));
			controlPoints.put(0.9f,new Pair<Float, Float>(0.5f,0.55f));
			controlPoints.put(1.0f,new Pair<Float, Float>(0.7f,0.8f));

		} else if (step == 1) {
			rangeMode = true;
			controlPoints.put(0.0f,new Pair<Float, Float>(0.25f,0.30f));
			controlPoints.put(0.15f,new Pair<Float, Float>(0.03f,0.03f));
			controlPoints.put(0.22f,new Pair<Float, Float>(0.05f,0.20f));
			controlPoints.put(0.31f,new Pair<Float, Float>(0.20f,0.20f));
			controlPoints.put(0.45f,new Pair<Float, Float>(0.4f,0.4f));
			controlPoints.put(0.51f,new Pair<Float, Float>(0.52f,0.59f));
			controlPoints.put(0.63f,new Pair<Float, Float>(0.6f,0.6f));
			controlPoints.put(0.76f, new Pair<Float, Float>(0.75f,0.75f));
			controlPoints.put(0.81f,new Pair<Float, Float>(0.65f,0.40f));
			controlPoints.put(0.94f,new Pair<Float, Float>(0.45f,0.5f));
			controlPoints.put(1.0f, new Pair<Float, Float>(0.14f, 0.33f));
		}
		else if(step == 2) {
			rangeMode = true;
			controlPoints.put(0.0f,new Pair<Float, Float>(0.01f,0.03f));
			controlPoints.put(0.05f,new Pair<Float, Float>(0.10f,0.09f));
			controlPoints.put(0.1f,new Pair<Float, Float>(0.05f,0.06f));
			controlPoints.put(0.25f,new Pair<Float, Float>(0.2f,0.2f));
			controlPoints.put(0.27f, new Pair<Float, Float>(0.1f,0.1f));
			controlPoints.put(0.3f,new Pair<Float, Float>(0.30f,0.25f));
			controlPoints.put(0.33f,new Pair<Float, Float>(0.15f,0.16f));
			controlPoints.put(0.37f,new Pair<Float, Float>(0.40f,0.39f));
			controlPoints.put(0.4f,new Pair<Float, Float>(0.2f,0.21f));
			controlPoints.put(0.45f,new Pair<Float, Float>(0.60f,0.55f));
			controlPoints.put(0.5f,new Pair<Float, Float>(0.3f,0.31f));
			controlPoints.put(0.53f,new Pair<Float, Float>(0.70f,0.69f));
			controlPoints.put(0.57f,new Pair<Float, Float>(0.4f,0.41f));
			controlPoints.put(0.6f,new Pair<Float, Float>(0.80f,0.75f));
			controlPoints.put(0.65f,new Pair<Float, Float>(0.5f,0.51f));
			controlPoints.put(0.7f, new Pair<Float, Float>(0.90f,0.90f));
			controlPoints.put(0.73f, new Pair<Float, Float>(0.6f,0.6f));
			controlPoints.put(0.8f, new Pair<Float, Float>(1.0f,0.99f));
			controlPoints.put(1.0f,new Pair<Float, Float>(0.70f,0.71f));

		}
		else if(step == 3) {
			rangeMode = false;
			controlPoints.put(0.0f,new Pair<Float, Float>(0.02f,0.05f));
			controlPoints.put(0.1f,new Pair<Float, Float>(0.15f,0.15f));
			controlPoints.put(0.2f,new Pair<Float, Float>(0.10f,0.20f));
			controlPoints.put(0.3f,new Pair<Float, Float>(0.01f,0.02f));
			controlPoints.put(0.4f,new Pair<Float, Float>(0.33f,0.33f));
			controlPoints.put(0.5f,new Pair<Float, Float>(0.44f,0.44f));
			controlPoints.put(0.6f,new Pair<Float, Float>(0.5f,0.2f));
			controlPoints.put(0.7f,new Pair<Float, Float>(0.7f,0.7f));
			controlPoints.put(0.8f,new Pair<Float, Float>(0.8f,0.8f));
			controlPoints.put(0.9f,new Pair<Float, Float>(0.5f,0.55f));
			controlPoints.put(1.0f,new Pair<Float, Float>(0.7f,0.8f));
		}
		else if(step == 4) {
			rangeMode = false;
			controlPoints.put(0.0f,new Pair<Float, Float>(0.25f,0.30f));
			controlPoints.put(0.15f,new Pair<Float, Float>(0.03f,0.03f));
			controlPoints.put(0.22f,new Pair<Float, Float>(0.05f,0.20f));
			controlPoints.put(0.31f,new Pair<Float, Float>(0.20f,0.20f));
			controlPoints.put(0.45f,new Pair<Float, Float>(0.4f,0.4f));
			controlPoints.put(0.51f,new Pair<Float, Float>(0.52f,0.59f));
			controlPoints.put(0.63f,new Pair<Float, Float>(0.6f,0.6f));
			controlPoints.put(0.76f, new Pair<Float, Float>(0.75f,0.75f));
			controlPoints.put(0.81f,new Pair<Float, Float>(0.65f,0.40f));
			controlPoints.put(0.94f,new Pair<Float, Float>(0.45f,0.5f));
			controlPoints.put(1.0f, new Pair<Float, Float>(0.14f, 0.33f));
		}
		else if(step == 5) {
			rangeMode = false;
			controlPoints.put(0.0f,new Pair<Float, Float>(0.01f,0.03f));
			controlPoints.put(0.05f,new Pair<Float, Float>(0.10f,0.09f));
			controlPoints.put(0.1f,new Pair<Float, Float>(0.05f,0.06f));
			controlPoints.put(0.25f,new Pair<Float, Float>(0.2f,0.2f));
			controlPoints.put(0.27f, new Pair<Float, Float>(0.1f,0.1f));
			controlPoints.put(0.3f,new Pair<Float, Float>(0.30f,0.25f));
			controlPoints.put(0.33f,new Pair<Float, Float>(0.15f,0.16f));
			controlPoints.put(0.37f,new Pair<Float, Float>(0.40f,0.39f));
			controlPoints.put(0.4f,new Pair<Float, Float>(0.2f,0.21f));
			controlPoints.put(0.45f,new Pair<Float, Float>(0.60f,0.55f));
			controlPoints.put(0.5f,new Pair<Float, Float>(0.3f,0.31f));
			controlPoints.put(0.53f,new Pair<Float, Float>(0.70f,0.69f));
			controlPoints.put(0.57f,new Pair<Float, Float>(0.4f,0.41f));
			controlPoints.put(0.6f,new Pair<Float, Float>(0.80f,0.75f));
			controlPoints.put(0.65f,new Pair<Float, Float>(0.5f,0.51f));
			controlPoints.put(0.7f, new Pair<Float, Float>(0.90f,0.90f));
			controlPoints.put(0.73f, new Pair<Float, Float>(0.6f,0.6f));
			controlPoints.put(0.8f, new Pair<Float, Float>(1.0f,0.99f));
			controlPoints.put(1.0f,new Pair<Float, Float>(0.70f,0.71f));
		}
	}
}
