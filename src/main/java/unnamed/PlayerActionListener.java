package unnamed;

/**
 * Actions on the small player panel. Each returns whether it was handled.
 */
public interface PlayerActionListener {
	boolean onPrimaryAction();

	boolean onSecondaryAction();
}
