/**
 * One member of the joined clan channel (Timer.clanMembers): name, world (read as
 * world * -668065609) and rank.
 */
public class ClanMember {

	String name;
	/**
	 * Read it only through the factor above; the raw value is not the world.
	 */
	int world;
	byte rank;
}
