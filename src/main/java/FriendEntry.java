/**
 * One entry of the friend list (client.friends): the display name, the name it had before a
 * rename (null if none), the world the friend is on (0 when offline) and the friend's rank.
 */
public class FriendEntry {

	/** Number of entries in Timer.clanMembers, read as clanMemberCount * 1205459531. */
	static int clanMemberCount;

	String name;
	String previousName;
	/** Read as world * 887543689. */
	int world;
	/** Read as rank * 1141369735. */
	int rank;
}
