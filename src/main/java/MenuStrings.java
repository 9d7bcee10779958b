/**
 * Menu and component texts that the interface renderer (Timer.drawInterface) adds or draws; the
 * other menu texts are in StringConstants.
 */
public class MenuStrings {

	/** Option added for the tile under the mouse in the 3D view (menu op 23). */
	static String walkOption = "Walk here";
	/** Option that examines an NPC, loc or ground item (menu ops 1002-1004). */
	static String examineOption = "Examine";
	/** Option that picks up a ground item (menu op 20). */
	static String takeOption = "Take";
	/** Text a component shows while it waits for the server (client.activeWidget). */
	static String pendingText = "Please wait...";
}
