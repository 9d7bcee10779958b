/**
 * Three kinds listed, in order, by ClientState.getAllModes.
 */
public enum EntryKind {
   /**
    * Adding or reordering constants changes ordinal() and the listed order.
    */
   FIRST,
   SECOND,
   THIRD;
}
