/*
 * Each BlurTask takes a contiguous share of the rows or columns, copies each line aside and writes
 * the box average back into the same array. Tasks of one pass touch disjoint lines. A column pass
 * reads what the row pass wrote, so every pass-1 task should finish before pass 2 starts. All
 * tasks can share the one executor.
 */
package app.filter2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blurs an ARGB pixel array on several threads: pass 1 blurs each row (the rows split between the
 * tasks), pass 2 each column. Both passes are box blurs of the given radius that write in place.
 */
public final class ParallelBlur {
    /**
     * At least 1, so the task split never divides by zero when this is used as taskCount.
     */
    public static final int threadCount = Math.max(1, Runtime.getRuntime().availableProcessors());
    /**
     * Created once when the class loads; its threads are reused by every blur.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(threadCount);

    private ParallelBlur() {
    }

    /** One pass over this task's share of the rows (pass 1) or columns (pass 2). */
    public static final class BlurTask implements Callable<Void> {
        public final int[] pixels;
        public final int width;
        public final int height;
        public final int radius;
        public final int taskCount;
        public final int index;
        public final int pass;

        public BlurTask(int[] pixels, int width, int height, int radius, int taskCount, int index, int pass) {
            this.pixels = pixels;
            this.width = width;
            this.height = height;
            this.radius = radius;
            this.taskCount = taskCount;
            this.index = index;
            this.pass = pass;
        }

        @Override
        public Void call() {
            boolean rows = pass == 1;
            int lines = rows ? height : width;
            int length = rows ? width : height;
            // Integer split that covers every line exactly once: 10 lines over 3 tasks give 0 to
            // 3, 3 to 6 and 6 to 10.
            int first = lines * index / taskCount;
            int last = lines * (index + 1) / taskCount;
            // A copy is needed because writing in place overwrites pixels that later windows on
            // this line still read.
            int[] line = new int[length];
            for (int l = first; l < last; l++) {
                // Rows are contiguous in the array, while columns step by width.
                int start = rows ? l * width : l;
                int step = rows ? 1 : width;
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[start + i * step];
                }
                // Running sums over the window [i - radius, i + radius], clipped to the line.
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                // Primes the window for i = 0 with entries 0 to radius, clipped to the line; count
                // keeps the real number, so pixels near the ends average fewer neighbours.
                for (int k = 0; k <= Math.min(radius, length - 1); k++) {
                    int c = line[k];
                    // >>> keeps alpha positive even when its top bit is set.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    count++;
                }
                for (int i = 0; i < length; i++) {
                    // Integer division truncates; with radius 1 and channel values 10, 20, 30,
                    // pixel 0 averages 10 and 20 and gets 15.
                    pixels[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                    // Slides the window after writing: line[i - radius] drops out and line[i +
                    // radius + 1] comes in, giving the window for i + 1.
                    int leaving = i - radius;
                    if (leaving >= 0) {
                        int c = line[leaving];
                        a -= c >>> 24;
                        r -= (c >> 16) & 0xFF;
                        g -= (c >> 8) & 0xFF;
                        b -= c & 0xFF;
                        count--;
                    }
                    int entering = i + radius + 1;
                    if (entering < length) {
                        int c = line[entering];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        count++;
                    }
                }
            }
            // Nothing to return; the result is in pixels.
            return null;
        }
    }
}
