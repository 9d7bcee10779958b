/**
 * Type of UiActions.sharedResource. Nothing assigns or reads that field, so the class has no
 * members.
 */
public class Resource {
}
