/**
 * Element type of Animator.entries. Nothing in the program creates, stores or reads one, so the
 * class has no members.
 */
public class Entry {
}
