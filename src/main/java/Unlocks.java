/**
 * Which of opponents 2 to 4 are unlocked, at index 0 to 2: 1 = unlocked, 0 = locked. The opponent
 * screen draws a lock from these flags, and a won match against opponent n sets index n - 1.
 */
final class Unlocks {
    static int[] flags = new int[3];
}
