/**
 * Six kinds listed, in order, by SpriteLoader2.getDefaultAbilities.
 */
public enum ExecutorUtil {
   FIRST,
   SECOND,
   THIRD,
   FOURTH,
   FIFTH,
   SIXTH;

   /**
    * Starts sequence sequenceId on actor after delay cycles (client script op 3101 on the local
    * player), with the rules of the NPC animation update: the running sequence again restarts it
    * only when its restart mode (ambientAlt) is 1, and mode 2 only resets the loop count; another
    * sequence replaces the running one unless its priority (length) is lower; -1 stops the
    * sequence. guard is not used.
    */
   static void performAnimation(Walker actor, int sequenceId, int delay, int guard) {
      // The same sequence again: its restart mode decides what happens, and the priority check
      // below is skipped.
      if (sequenceId == actor.targetIndex * -1254220205 && sequenceId != -1) {
         int kind = PageEntry.getDefinition(sequenceId).ambientAlt * 1187063979;
         if (kind == 1) {
            actor.idleTicks = 0;
            actor.lastDirection = 0;
            actor.moveCounter = 1990476169 * delay;
            actor.blockedFlag = 0;
         }
         if (kind == 2) {
            actor.blockedFlag = 0;
         }
         return;
      }
      // A new sequence with lower length than the running one is ignored; equal or higher replaces
      // it. -1 always passes this check and stops the sequence.
      if (sequenceId != -1 && actor.targetIndex * -1254220205 != -1
            && PageEntry.getDefinition(sequenceId).length * -1171026055 < PageEntry.getDefinition(-1254220205 * actor.targetIndex).length * -1171026055) {
         return;
      }
      // Stored multiplied; targetIndex * -1254220205 reads the id back.
      actor.targetIndex = sequenceId * -1430530597;
      actor.idleTicks = 0;
      actor.lastDirection = 0;
      actor.moveCounter = delay * 1990476169;
      actor.blockedFlag = 0;
      actor.pathIndexCount = actor.pathLength * -638884399;
   }
}
