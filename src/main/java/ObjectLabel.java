/**
 * The condition scripts of old-format components (Node2.scriptOpcodes, with conditionTypes and
 * scriptValues): evaluateScript runs one of them, isActive tests all of a component's conditions.
 */
public class ObjectLabel {

	/**
	 * Runs condition script index of component and returns its value, or -2 when the component
	 * has no such script, or -1 when the script fails (an out-of-range read). A script is a list
	 * of words: an op, its operands, the next op, and so on up to op 0. Each value op combines
	 * its value into the total with the pending operator (add unless op 15, 16 or 17 set subtract,
	 * divide or multiply just before). Ops: 1 current level of skill a, 2 base level of skill a,
	 * 3 experience in skill a, 4 count of item b in the inventory of component a (two words,
	 * group and child), 5 varp a, 6 experience needed for the next level of skill a, 7 varp a as
	 * a percentage of 46875, 8 local player's combat level, 9 total level, 10 999999999 if the
	 * inventory of component a (two words) holds item b, 11 run energy, 12 carried weight,
	 * 13 bit b of varp a, 14 varbit a, 18 local player's x, 19 local player's y, 20 the constant
	 * a.
	 */
	static int evaluateScript(Node2 component, int index, int guard) {
		// An index past the script list yields -2 instead of failing; isActive compares -2 with
		// the expected value like any other result.
		if (component.scriptOpcodes == null || index >= component.scriptOpcodes.length) {
			return -2;
		}
		try {
			int[] script = component.scriptOpcodes[index];
			int total = 0;
			int pc = 0;
			int operator = 0;
			while (true) {
				// A script that never reaches op 0 reads past the array end; the exception is
				// caught below and the result is -1.
				int op = script[pc++];
				int value = 0;
				int nextOperator = 0;
				if (op == 0) {
					return total;
				}
				if (op == 1) {
					value = client.skillLevels[script[pc++]];
				} else if (op == 2) {
					value = client.realSkillLevels[script[pc++]];
				} else if (op == 3) {
					value = client.skillExperience[script[pc++]];
				} else if (op == 4 || op == 10) {
					// The component id keeps the group in the high 16 bits and the child in the
					// low 16, so group 3, child 5 gives 196613.
					int id = script[pc++] << 16;
					id += script[pc++];
					Node2 inventory = NodeLinker.getComponent(id, (byte) 0);
					int item = script[pc++];
					if (inventory != null && inventory.itemIds != null && item != -1) {
						for (int slot = 0; slot < inventory.itemIds.length; slot++) {
							// Slots hold item id plus one, so item b matches a slot value of b +
							// 1.
							if (inventory.itemIds[slot] != item + 1) {
								continue;
							}
							if (op == 10) {
								value = 999999999;
								break;
							}
							// Op 4 sums doVertices over every matching slot, not only the first.
							value += inventory.doVertices[slot];
						}
					}
				} else if (op == 5) {
					value = VarpTable.keysB[script[pc++]];
				} else if (op == 6) {
					int level = client.realSkillLevels[script[pc++]];
					// Clamped so level 0 reads entry 0 and a level past the table reads its last
					// entry instead of throwing.
					value = SpriteLoader2.experienceTable[Math.min(Math.max(level - 1, 0), SpriteLoader2.experienceTable.length - 1)];
				} else if (op == 7) {
					// Multiplying before dividing keeps precision: 23437 gives 2343700 / 46875 =
					// 49.
					value = VarpTable.keysB[script[pc++]] * 100 / 46875;
				} else if (op == 8) {
					value = ScriptUi.localPlayer.tick * -74729785;
				} else if (op == 9) {
					for (int skill = 0; skill < SpriteLoader2.LEVEL_COUNT; skill++) {
						if (SpriteLoader2.walkableFlags[skill]) {
							value += client.realSkillLevels[skill];
						}
					}
				} else if (op == 11) {
					value = client.runEnergy * 819985621;
				} else if (op == 12) {
					value = client.carryWeight * 804341271;
				} else if (op == 13) {
					int varp = VarpTable.keysB[script[pc++]];
					int bit = script[pc++];
					// Java uses only the low five bits of a shift count, so bit 33 tests bit 1.
					value = (varp & 1 << bit) != 0 ? 1 : 0;
				} else if (op == 14) {
					value = FlagChecker.readVarbit(script[pc++], 2036163154);
				} else if (op == 15) {
					// Operator ops carry no value; a non-zero nextOperator skips the combine step
					// below so the operator waits for the next value op.
					nextOperator = 1;
				} else if (op == 16) {
					nextOperator = 2;
				} else if (op == 17) {
					nextOperator = 3;
				} else if (op == 18) {
					value = (ScriptUi.localPlayer.screenX * -772571991 >> 7) + EntityDefinition.baseX * 1126150693;
				} else if (op == 19) {
					value = (ScriptUi.localPlayer.screenY * 399127147 >> 7) + NodeLinker.count * 853665697;
				} else if (op == 20) {
					value = script[pc++];
				}
				if (nextOperator == 0) {
					if (operator == 0) {
						total += value;
					} else if (operator == 1) {
						total -= value;
					} else if (operator == 2) {
						// Division by zero leaves the total unchanged instead of throwing.
						if (value != 0) {
							total /= value;
						}
					} else {
						total *= value;
					}
				}
				// The operator lasts for one op only; the op after a value op combines with add
				// again.
				operator = nextOperator;
			}
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * True when component has conditions and each holds between its script's value and the
	 * expected value: type 2 needs value below it, 3 above it, 4 different from it, 5 equal to
	 * it. A component without conditions is never active. Components draw their active colour,
	 * text, sprite or model while active.
	 */
	static boolean isActive(Node2 component, int guard) {
		// Only a null list makes the component inactive; an empty list falls through the loop to
		// true.
		if (component.conditionTypes == null) {
			return false;
		}
		for (int i = 0; i < component.conditionTypes.length; i++) {
			// The failure results -1 and -2 are compared like any value, so a failing script can
			// still meet a condition.
			int value = evaluateScript(component, i, guard);
			int expected = component.scriptValues[i];
			int type = component.conditionTypes[i];
			// Types other than 2 to 5 place no requirement on the value.
			if (type == 2 && value >= expected) {
				return false;
			}
			if (type == 3 && value <= expected) {
				return false;
			}
			if (type == 4 && value == expected) {
				return false;
			}
			if (type == 5 && value != expected) {
				return false;
			}
		}
		return true;
	}
}
