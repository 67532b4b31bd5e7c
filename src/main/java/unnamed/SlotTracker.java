/*
 * Tracks one current slot out of 12, in static state shared through a lazily created instance.
 * select switches the current slot and release clears it.
 */
package unnamed;

public final class SlotTracker {
    private static SlotTracker instance;
    private boolean enabled = true;
    private static int[] slots;
    private static int slotCount;
    private static int current;

    private SlotTracker() {
        slots = new int[12];
        slotCount = -1;
    }

    public static final SlotTracker getInstance() {
        if (instance == null) {
            instance = new SlotTracker();
        }
        return instance;
    }

    public final void select(int slot, boolean queued, boolean preemptive) {
        // A preemptive request replaces the current slot only if the current one is not higher, so
        // slot 3 wins over 2 but not over 5.
        if (slot < 12 && slot != -1 && enabled && (!preemptive || current <= slot)) {
            release(current);
            current = slot;
        }
    }

    public final void release(int slot) {
        if (slot < 12 && slot != -1) {
            current = -1;
        }
    }

    // Only counts the request; no slot is ever handed out.
    public final int reserve(String name) {
        ++slotCount;
        if (name == null) return -1;
        if (slotCount == 12) return -1;
        return -1;
    }
}
