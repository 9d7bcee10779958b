package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game's actor content in the server's cache: player kits (config group 3),
 * NPC definitions (9), sequences (12) and spot animations (13), the frames (archive 0) and the
 * frame base (archive 1) the sequences name, and their placeholder models (archive 7). Each is
 * written in the layout of the client's decoder of it (FloorDefinition.readOpcode,
 * ObjectDefinition.readField, PageEntry.decodeOpcode, ScriptUi.decodeField, IndexEntry,
 * IndexedSprite, Model). Bodies are boxes whose vertex labels the frames move.
 */
final class Actors {

	private Actors() {
	}

	/** Sequence ids (group 12). */
	static final int WALK = 0, RUN = 1, WAVE = 2, SPIN = 3, EFFECT = 4, IDLE = 5;
	/** Spot animation ids (group 13): a sparkle over an actor, the projectile, a splash on a tile. */
	static final int SPARKLE = 0, ORB = 1, SPLASH = 2;
	/** The design screen (an interface group of archive 3), its model component and its Accept button. */
	static final int DESIGN = 10, DESIGN_MODEL = DESIGN << 16 | 3, DESIGN_ACCEPT = DESIGN << 16 | 27;
	/** NPC ids (group 9). */
	static final int GUARD = 0, GOBLIN = 1, DOG = 2;
	/** A whole figure (the first kit of each part in one model) for the panel (Frame's `::panel`). */
	static int figure;

	/** Body part boxes: x0, x1, y0, y1, z0, z1, label (0 head, 1 jaw, 2 torso, 3/4 arms, 5/6 legs). */
	private static final int[][][] PARTS = {
			{ { -18, 18, -210, -170, -18, 18, 0 } },
			{ { -10, 10, -178, -166, 14, 24, 1 } },
			{ { -28, 28, -170, -95, -15, 15, 2 } },
			{ { -40, -28, -168, -105, -8, 8, 3 }, { 28, 40, -168, -105, -8, 8, 4 } },
			{ { -40, -28, -105, -90, -8, 8, 3 }, { 28, 40, -105, -90, -8, 8, 4 } },
			{ { -24, -4, -95, -15, -10, 10, 5 }, { 4, 24, -95, -15, -10, 10, 6 } },
			{ { -24, -4, -15, 0, -10, 22, 5 }, { 4, 24, -15, 0, -10, 22, 6 } } };
	/** Colour of each part's two variants. */
	private static final int[][] COLOURS = { { 0xd2a77d, 0x8d5524 }, { 0x4a3020, 0xb0b0b0 }, { 0xa02020, 0x2040a0 },
			{ 0xa02020, 0x2040a0 }, { 0xd2a77d, 0x8d5524 }, { 0x505050, 0x306030 }, { 0x202020, 0x603a20 } };

	static void addTo(Js5Cache cache) {
		// Models: one a kit, then the dog and the spot animations' shapes.
		int[] kitModels = new int[28];
		Models whole = new Models();
		for (int id = 0; id < 28; id++) {
			int part = id % 14 / 2;
			Models model = new Models();
			for (int[] b : PARTS[part]) {
				int top = b[2] - (id % 2 == 1 && part < 2 ? 14 : 0); // a taller head, a longer beard
				model.label(b[6]).box(b[0], top, b[4], b[1], b[3], b[5], Art.hsl(COLOURS[part][id % 2]));
				if (id < 14 && id % 2 == 0) {
					whole.label(b[6]).box(b[0], top, b[4], b[1], b[3], b[5], Art.hsl(COLOURS[part][0]));
				}
			}
			kitModels[id] = model.addTo(cache);
		}
		figure = whole.addTo(cache);
		int brown = Art.hsl(0x8a6a40);
		int dog = new Models().label(2).box(-14, -60, -40, 14, -30, 30, brown).label(0).box(-10, -80, 30, 10, -50, 52, brown).label(5)
				.box(-14, -30, -36, -6, 0, -28, brown).label(6).box(6, -30, 20, 14, 0, 28, brown).addTo(cache);
		int[] shapes = new int[3];
		int[] shapeColours = { 0xfff060, 0x40a0ff, 0xff4020 };
		for (int i = 0; i < 3; i++) {
			int r = i == 2 ? 48 : 20;
			int colour = Art.hsl(shapeColours[i]);
			shapes[i] = new Models().label(2).pyramid(0, 0, r, 0, -r, colour).pyramid(0, 0, r, 0, r, colour).addTo(cache);
		}

		// Kits: body part (+7 for women), the model; the women's beards cannot be chosen.
		byte[][] kits = new byte[28][];
		for (int id = 0; id < 28; id++) {
			Packet kit = new Packet().p1(1).p1(id % 14 / 2 + (id >= 14 ? 7 : 0)).p1(2).p1(1).p2(kitModels[id]);
			kits[id] = (id >= 14 && id % 14 / 2 == 1 ? kit.p1(3) : kit).p1(0).toBytes();
		}
		cache.put(2, 3, null, Interfaces.ids(28), null, kits);

		// NPCs: the guard and goblin are kit bodies recoloured, the dog its own shape.
		int[] body = { kitModels[0], kitModels[4], kitModels[6], kitModels[8], kitModels[10], kitModels[12] };
		cache.put(2, 9, null, Interfaces.ids(3), null, new byte[][] {
				npc("Guard", body, 21, new int[] { Art.hsl(0xa02020), Art.hsl(0x707080) }, "Talk-to"),
				npc("Goblin", body, 5, new int[] { Art.hsl(0xd2a77d), Art.hsl(0x40a040), Art.hsl(0xa02020), Art.hsl(0x6a4a20) }, "Attack"),
				npc("Dog", new int[] { dog }, 2, new int[0], null) });

		// The frame base: slots 0-3 move the arms and legs, 4 the whole body, 5 and 6 turn it
		// about its centre (origin, rotation).
		int base = cache.nextGroupId(1);
		int[] types = { 1, 1, 1, 1, 1, 0, 2 };
		int[][] labels = { { 3 }, { 4 }, { 5 }, { 6 }, { 0, 1, 2, 3, 4, 5, 6 }, { 0, 1, 2, 3, 4, 5, 6 }, { 0, 1, 2, 3, 4, 5, 6 } };
		Packet skeleton = new Packet().p1(types.length);
		for (int type : types) {
			skeleton.p1(type);
		}
		for (int[] list : labels) {
			skeleton.p1(list.length);
		}
		for (int[] list : labels) {
			for (int label : list) {
				skeleton.p1(label);
			}
		}
		cache.put(1, base, null, skeleton.toBytes());

		// Frames: rest, two walk strides, two waving poses, three quarter turns, a bob.
		int[][][] moves = { {}, { { 0, 0, 0, -12 }, { 1, 0, 0, 12 }, { 2, 0, 0, 18 }, { 3, 0, 0, -18 } },
				{ { 0, 0, 0, 12 }, { 1, 0, 0, -12 }, { 2, 0, 0, -18 }, { 3, 0, 0, 18 } }, { { 1, 0, -50, 0 } },
				{ { 1, 10, -62, 0 } }, { { 6, 0, 64, 0 } }, { { 6, 0, 128, 0 } }, { { 6, 0, 192, 0 } }, { { 4, 0, -6, 0 } } };
		int frames = cache.nextGroupId(0);
		byte[][] frameFiles = new byte[moves.length][];
		for (int f = 0; f < moves.length; f++) {
			int slots = moves[f].length == 0 ? 0 : moves[f][moves[f].length - 1][0] + 1;
			int[] flags = new int[slots];
			Packet values = new Packet();
			for (int[] move : moves[f]) {
				for (int axis = 0; axis < 3; axis++) {
					if (move[axis + 1] != 0) {
						flags[move[0]] |= 1 << axis;
						Models.smart(values, move[axis + 1]);
					}
				}
			}
			Packet file = new Packet().p2(base).p1(slots);
			for (int flag : flags) {
				file.p1(flag);
			}
			frameFiles[f] = file.bytes(values.toBytes()).toBytes();
		}
		cache.put(0, frames, null, Interfaces.ids(moves.length), null, frameFiles);

		// Sequences: frames and delays (client cycles); the walks and idle loop, the rest play once.
		// The wave's second frame plays the thud (once, heard 8 tiles away).
		cache.put(2, 12, null, Interfaces.ids(6), null, new byte[][] { sequence(frames, new int[] { 1, 2 }, 8, 0), sequence(frames, new int[] { 1, 2 }, 4, 0),
				sequence(frames, new int[] { 3, 4, 3, 4, 3 }, 10, Audio.FRAME_SOUND << 8 | 1 << 4 | 8),
				sequence(frames, new int[] { 5, 6, 7, 0, 5, 6, 7, 0 }, 5, 0), sequence(frames, new int[] { 8, 5, 6, 7, 0, 5, 6, 7, 0 }, 4, 0),
				sequence(frames, new int[] { 0, 8 }, 40, 0) });

		// Spot animations: model, sequence.
		byte[][] spots = new byte[3][];
		for (int i = 0; i < 3; i++) {
			spots[i] = new Packet().p1(1).p2(shapes[i]).p1(2).p2(EFFECT).p1(0).toBytes();
		}
		cache.put(2, 13, null, Interfaces.ids(3), null, spots);
		design(cache);
	}

	/**
	 * The design screen: a panel with the look (a model component, its feet at its centre, that
	 * the player model packet turns into the design look), a "<" and ">" button for each kit slot, Male, Female and Accept:
	 * old-format buttons (type 1) whose content types (300-326) ClientRenderer.handleClientCommand
	 * runs. Accept also closes the panel.
	 */
	private static void design(Js5Cache cache) {
		int font = cache.group(8, "b12_full").id;
		List<byte[]> parts = new ArrayList<>(List.of(Interfaces.Old.layer(300, 240), Interfaces.Old.rect(0, 0, 300, 240, 0x3a3025),
				Interfaces.Old.text(0, 6, 300, 16, font, 0xffff00, 0, 0, "Design your look", null),
				new Interfaces.C(6, 190, 140, 100, 180).parent(0).bytes()));
		String[] slots = { "Head", "Jaw", "Torso", "Arms", "Hands", "Legs", "Feet" };
		for (int row = 0; row < slots.length; row++) {
			parts.add(Interfaces.Old.text(40, 30 + 22 * row, 100, 16, font, 0xffffff, 0, 0, slots[row], null));
		}
		for (int content = 300; content < 314; content++) {
			int row = (content - 300) / 2;
			parts.add(button(content % 2 == 0 ? 10 : 146, 30 + 22 * row, 24, content % 2 == 0 ? "<lt>" : "<gt>", content, font));
		}
		parts.add(button(10, 190, 80, "Male", 324, font));
		parts.add(button(100, 190, 80, "Female", 325, font));
		parts.add(button(10, 214, 170, "Accept", 326, font));
		cache.put(3, DESIGN, null, Interfaces.ids(parts.size()), null, parts.toArray(new byte[0][]));
		GameService.BUTTONS.put(DESIGN_ACCEPT, player -> player.send(Frame.CLOSE_SUB, new Packet().p4(Interfaces.OVERLAY)));
	}

	/** An old-format text button (type 1) with a content type (the component's bytes 2-3). */
	private static byte[] button(int x, int y, int width, String text, int content, int font) {
		byte[] button = Interfaces.Old.text(x, y, width, 16, font, 0xffaa00, 0xffffff, 1, text, text);
		button[2] = (byte) (content >> 8);
		button[3] = (byte) content;
		return button;
	}

	/** Definition of a size-1 NPC: models, name, idle and walk sequences, recolours (from, to pairs), level, first option. */
	private static byte[] npc(String name, int[] models, int level, int[] recolours, String option) {
		Packet out = new Packet().p1(1).p1(models.length);
		for (int model : models) {
			out.p2(model);
		}
		out.p1(2).str(name).p1(12).p1(1).p1(13).p2(IDLE).p1(14).p2(WALK).p1(95).p2(level);
		if (option != null) {
			out.p1(30).str(option);
		}
		if (recolours.length > 0) {
			out.p1(40).p1(recolours.length / 2);
			for (int colour : recolours) {
				out.p2(colour);
			}
		}
		return out.p1(0).toBytes();
	}

	/** A sequence of frames (file ids of one frames group) with one delay each, a sound (if not 0) on the second. */
	private static byte[] sequence(int group, int[] files, int delay, int sound) {
		Packet out = new Packet().p1(1).p2(files.length);
		for (int i = 0; i < files.length; i++) {
			out.p2(delay);
		}
		for (int file : files) {
			out.p2(file);
		}
		for (int i = 0; i < files.length; i++) {
			out.p2(group);
		}
		if (sound != 0) {
			// On the second frame: the client queues a frame's sound when the sequence moves on
			// to it (the first frame's only when it loops back to it).
			out.p1(13).p1(files.length);
			for (int i = 0; i < files.length; i++) {
				out.p2(i == 1 ? sound >> 8 : 0).p1(i == 1 ? sound : 0);
			}
		}
		return out.p1(0).toBytes();
	}
}
