/**
 * Holder of setFriendRank (client script op 3604); the inventory totals that callers also looked
 * for under this name are CacheNode.sumValues.
 */
public class ItemContainer {

	/**
	 * Game opcode of the friend-rank message. No file of the program fixes this value; 141 is
	 * chosen here and must match what the server expects.
	 */
	static final int FRIEND_RANK_OPCODE = 141;

	/**
	 * Sets the rank of the friend called name (compared in canonical form, also against the
	 * friend's previous name) and tells the server: opcode, one byte of name.length() + 2, the
	 * name, one byte of rank. Does nothing while the friend list is not loaded, or when name is
	 * not on it. guard is unused.
	 */
	static final void setFriendRank(String name, int rank, int guard) {
		try {
			// A rank is sent only in friend-list state 2; in every other state the call returns
			// without sending.
			if (name == null || client.friendListState * -1114356455 != 2) {
				return;
			}
			String cleanName = ClassLookup.slugify(name, NameFormat.defaultFormat, 1006337308);
			if (cleanName == null) {
				return;
			}
			for (int j = 0; j < client.friendCount * 2115254609; j++) {
				FriendEntry friend = client.friends[j];
				// Matching uses canonical names, but the packet carries name exactly as the caller
				// gave it.
				boolean matched = cleanName.equals(ClassLookup.slugify(friend.name, NameFormat.defaultFormat, 972525023));
				if (!matched && friend.previousName != null) {
					matched = cleanName.equals(ClassLookup.slugify(friend.previousName, NameFormat.defaultFormat, 836399268));
				}
				if (!matched) {
					continue;
				}
				friend.rank = rank * -1314526665;
				client.secondaryUpdateCycle = -1959680599 * client.currentUpdateCycle;
				client.outBuffer.writeByteAt2(FRIEND_RANK_OPCODE, 0);
				// The size byte is name.length() + 2; for example, "Bob" gives 5.
				client.outBuffer.writeByte(name.length() + 2, 0);
				client.outBuffer.writeCString(name, 1970795124);
				client.outBuffer.writeByte(rank, 0);
				// The loop stops at the first match, so at most one friend is changed and one
				// message sent.
				return;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ItemContainer.setFriendRank(" + ')');
		}
	}
}
