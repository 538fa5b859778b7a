/**
 * Gives held key bits, and new-press bits that reading clears.
 */
public interface KeyInput {
	public int getHeldKeys();
	public int consumePressedKeys();
}
