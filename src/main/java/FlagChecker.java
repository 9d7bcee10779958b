/**
 * Decodes interface groups from the index store into the shared Node2.instances cache, then draws
 * each game frame from the root group and the client's menu arrays; it also reads varbit values
 * and cancels spell targeting. decodeInterfaceGroup must report true before drawGameFrame animates
 * the root group or handles its input, and Node2.loadedFlags makes later calls return at once.
 * Frame drawing keeps the menu's six parallel arrays aligned entry by entry.
 */
public final class FlagChecker {
	int pendingCount;
	public static final int BUFFER_SIZE = 51;
	int flagBits;
	int hoverIndex;
	int frameTick;
	int listCursor;
	public int scrollOffset;
	int fileGroupCount;

	/**
	 * Returns true once the group's widgets are decoded into Node2.instances[groupId]. Returns
	 * false while the index store does not yet have the group, so a caller can retry next frame.
	 * An empty group is marked loaded with no array.
	 */
	public static boolean decodeInterfaceGroup(int groupId, int check) {
		try {
			if (Node2.loadedFlags[groupId]) {
				return true;
			}

			if (!Node2.indexStore.isGroupReady(groupId, (byte) -67)) {
				if (check == 400951569) {
					throw new IllegalStateException();
				}
				return false;
			}

			int fileCount = Node2.indexStore.getFileCountOf(groupId, -493674697);
			if (fileCount == 0) {
				if (check == 400951569) {
					throw new IllegalStateException();
				}
				Node2.loadedFlags[groupId] = true;
				return true;
			}

			if (null == Node2.instances[groupId]) {
				if (check == 400951569) {
					throw new IllegalStateException();
				}
				// The array is sized from the file count once; later calls fill only the slots
				// that are still null.
				Node2.instances[groupId] = new Node2[fileCount];
			}

			for (int fileIndex = 0; fileIndex < fileCount; fileIndex++) {
				if (check == 400951569) {
					throw new IllegalStateException();
				}

				if (null == Node2.instances[groupId][fileIndex]) {
					if (check == 400951569) {
						throw new IllegalStateException();
					}
					byte[] data = Node2.indexStore.getFile(groupId, fileIndex, 1897571080);
					if (data != null) {
						Node2.instances[groupId][fileIndex] = new Node2();
						// The seed packs group and file: group 548, file 3 gives (548 << 16) + 3 =
						// 35913731, before the multiplier.
						Node2.instances[groupId][fileIndex].hashSeed =
								((groupId << 16) + fileIndex) * -167498507;
						// A first byte of -1 selects the flagged format; any other first byte goes
						// to decodeSafe. Both readers get the whole array.
						if (data[0] == -1) {
							Node2.instances[groupId][fileIndex].decodeFlagged(
									new ByteReader(data), -768131789);
						} else {
							Node2.instances[groupId][fileIndex].decodeSafe(
									new ByteReader(data), -817322989);
						}
					}
				}
			}

			// Files that returned no data stay null from here on, because the flag makes later
			// calls return early.
			Node2.loadedFlags[groupId] = true;
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.b(" + ')');
		}
	}

	public static final int BRIGHTNESS_LIMIT = 127;
	public BaseSprite sprite;
	int queuedFileCount;
	static final int RENDER_DELAY = 1170;
	int lastIndexFlag;
	int inputCount;
	static int[] scratchTable;

	/**
	 * Runs once per frame: reloads the root interface, animates its models, handles its input and
	 * runs the queued script events, draws it, sorts and draws the menu or its tooltip, then
	 * updates local entities.
	 */
	static final void drawGameFrame(byte mode) {
		try {
			if (!client.menuOpen) {
				// Every mode check in this method throws or returns once mode is 80 or more, so
				// callers pass a smaller value.
				if (mode >= 80) {
					throw new IllegalStateException();
				}
				// With the menu closed, slot 0 is reset to the cancel entry with opcode 1006, so
				// this frame's options are collected afresh.
				client.menuActions[0] = StringConstants.cancelOption;
				client.menuTargets[0] = "";
				client.menuOpcodes[0] = 1006;
				client.menuOptionCount = 940721779;
				// The item slot under the mouse is found again by this frame's menu.
				client.hoveredWidget = null;
			}

			// Animation and input run only after the group decodes; until then the rest of the
			// frame still goes on.
			if (-1 != -1220735105 * client.rootInterface) {
				if (mode >= 80) {
					return;
				}
				int groupId = -1220735105 * client.rootInterface;
				if (!decodeInterfaceGroup(groupId, 1963214443)) {
					if (mode >= 80) {
						throw new IllegalStateException();
					}
				} else {
					WidgetUpdater.animateModelComponents(Node2.instances[groupId], -1, 1857895724);
					WidgetUpdater.processInterfaceInput(groupId);
				}
			}

			// Each pending flag moves into widgetRedrawn and also sets widgetDirty, then is
			// cleared, so a request lasts one frame. The loop uses the previous frame's count,
			// because that count is zeroed before drawing.
			for (int slot = 0; slot < client.rootWidgetCount * -1653666355; slot++) {
				if (client.pendingRedraw[slot]) {
					client.widgetDirty[slot] = true;
				}
				client.widgetRedrawn[slot] = client.pendingRedraw[slot];
				client.pendingRedraw[slot] = false;
			}

			client.lastRedrawCycle = client.cycle * -2093893459;
			client.tooltipX = -1544729451;
			client.tooltipY = -1080035205;
			ClientState.gameTimer = null;

			if (client.rootInterface * -1220735105 != -1) {
				if (mode >= 80) {
					throw new IllegalStateException();
				}
				client.rootWidgetCount = 0;
				SpriteDraw.drawInterfaceGroup(-1220735105 * client.rootInterface, 0, 0, 765, 503, 0, 0, -1,
						2025064934);
			}

			Draw2d.resetClip();

			// Repeats bubble passes until one makes no swap. An entry with an opcode below 1000
			// moves past a following one above 1000, so high opcodes settle at low indices, which
			// are drawn at the bottom. For example, [1006, 20, 1002] becomes [1006, 1002, 20]. An
			// opcode of exactly 1000 never triggers a swap.
			int swapped = 0;
			while (swapped == 0) {
				if (mode >= 80) {
					throw new IllegalStateException();
				}
				swapped = 1;

				for (int j = 0; j < client.menuOptionCount * -1095577925 - 1; j++) {
					if (client.menuOpcodes[j] < 1000) {
						if (mode >= 80) {
							return;
						}
						if (client.menuOpcodes[1 + j] > 1000) {
							if (mode >= 80) {
								return;
							}
							String tmpText = client.menuTargets[j];
							client.menuTargets[j] = client.menuTargets[j + 1];
							client.menuTargets[1 + j] = tmpText;

							String tmpName = client.menuActions[j];
							client.menuActions[j] = client.menuActions[j + 1];
							client.menuActions[1 + j] = tmpName;

							int tmpB = client.menuOpcodes[j];
							client.menuOpcodes[j] = client.menuOpcodes[1 + j];
							client.menuOpcodes[j + 1] = tmpB;

							int tmpC = client.menuIdentifiers[j];
							client.menuIdentifiers[j] = client.menuIdentifiers[j + 1];
							client.menuIdentifiers[1 + j] = tmpC;

							int tmpD = client.menuArguments1[j];
							client.menuArguments1[j] = client.menuArguments1[1 + j];
							client.menuArguments1[j + 1] = tmpD;

							int tmpE = client.menuArguments2[j];
							client.menuArguments2[j] = client.menuArguments2[1 + j];
							client.menuArguments2[1 + j] = tmpE;

							swapped = 0;
						}
					}
				}
			}

			menuDraw:
			if (!client.menuOpen) {
				if (mode >= 80) {
					throw new IllegalStateException();
				}
				if (1790894403 * client.tooltipX != -1) {
					int panelX = 1790894403 * client.tooltipX;
					int panelY = 1395054925 * client.tooltipY;

					// With fewer than two options and neither an item nor a spell selected, there
					// is no hint to draw.
					if (client.menuOptionCount * -1095577925 < 2) {
						if (mode >= 80) {
							return;
						}
						if (0 == client.itemSelectionState * 970648705) {
							if (mode >= 80) {
								throw new IllegalStateException();
							}
							if (!client.spellSelected) {
								if (mode >= 80) {
									throw new IllegalStateException();
								}
								// nothing to hint: no item or spell is selected
								break menuDraw;
							}
						}
					}

					String text;
					// A selected item or spell with fewer than two options shows its use text
					// followed by an arrow.
					if (client.itemSelectionState * 970648705 == 1 && -1095577925 * client.menuOptionCount < 2) {
						text = StringConstants.useOption + StringConstants.menuSeparator + client.selectedItemName + " "
								+ SceneHelper2.arrow;
					} else if (client.spellSelected) {
						if (mode >= 80) {
							throw new IllegalStateException();
						}
						if (client.menuOptionCount * -1095577925 < 2) {
							if (mode >= 80) {
								return;
							}
							text = client.selectedSpellActionName + StringConstants.menuSeparator + client.selectedSpellName + " "
									+ SceneHelper2.arrow;
						} else {
							int last = -1095577925 * client.menuOptionCount - 1;
							String name;
							if (client.menuTargets[last].length() > 0) {
								if (mode >= 80) {
									throw new IllegalStateException();
								}
								name = client.menuActions[last] + StringConstants.menuSeparator + client.menuTargets[last];
							} else {
								name = client.menuActions[last];
							}
							text = name;
						}
					} else {
						// The last index is the top row and the default action; a target of length
						// 0 shows the action alone.
						int last = -1095577925 * client.menuOptionCount - 1;
						String name;
						if (client.menuTargets[last].length() > 0) {
							if (mode >= 80) {
								throw new IllegalStateException();
							}
							name = client.menuActions[last] + StringConstants.menuSeparator + client.menuTargets[last];
						} else {
							name = client.menuActions[last];
						}
						text = name;
					}

					// Beyond two options, a white count is appended: five options add " / 3" and
					// the more-options suffix.
					if (-1095577925 * client.menuOptionCount > 2) {
						text = text + ClientRenderer.colorTag(16777215, 2018630660) + " "
								+ '/' + " " + (-1095577925 * client.menuOptionCount - 2)
								+ StringConstants.moreOptionsSuffix;
					}

					// Drawn in white at 4 right of and 15 below the tooltip point, with cycle /
					// 1000 as the animation step.
					Fonts.boldFont.drawAnimated(text, panelX + 4, panelY + 15, 16777215, 0,
							-832773221 * client.cycle / 1000);
				}
			} else {
				// The open menu is a box in colour 6116423 with a black 16-pixel title bar and a
				// black outline around the rows, starting 18 below the top.
				int barX = -556351033 * ObjectDefinition.hashSeed;
				int barY = 1849056129 * Animator.hitCount;
				int barW = MenuBounds.menuWidth * 2072801853;
				int barH = 1940907465 * MouseStateTracker.spareIndex;
				int barColor = 6116423;

				Draw2d.fillRect(barX, barY, barW, barH, barColor);
				Draw2d.fillRect(1 + barX, 1 + barY, barW - 2, 16, 0);
				Draw2d.drawRect(barX + 1, 18 + barY, barW - 2, barH - 19, 0);

				Fonts.boldFont.drawLeft(StringConstants.menuTitle, barX + 3, 14 + barY,
						barColor, -1);

				int mouseX = MouseStateTracker.snapMouseX * 1984510867;
				int mouseY = MouseStateTracker.snapMouseY * 2114744695;

				for (int row = 0; row < client.menuOptionCount * -1095577925; row++) {
					if (mode >= 80) {
						throw new IllegalStateException();
					}

					// Rows go from bottom to top: with 3 options and barY 100, row 0 is at 161 and
					// row 2 at 131.
					int rowY = (client.menuOptionCount * -1095577925 - 1 - row) * 15 + (barY + 31);
					int rowColor = 16777215;

					// A row turns yellow only when the mouse is strictly inside the box
					// horizontally and strictly between rowY - 13 and rowY + 3.
					if (mouseX > barX) {
						if (mode >= 80) {
							throw new IllegalStateException();
						}
						if (mouseX < barX + barW) {
							if (mode >= 80) {
								return;
							}
							if (mouseY > rowY - 13) {
								if (mode >= 80) {
									throw new IllegalStateException();
								}
								if (mouseY < rowY + 3) {
									if (mode >= 80) {
										return;
									}
									rowColor = 16776960;
								}
							}
						}
					}

					MaskedRaster raster = Fonts.boldFont;
					String rowText;
					if (client.menuTargets[row].length() > 0) {
						if (mode >= 80) {
							throw new IllegalStateException();
						}
						rowText = client.menuActions[row] + StringConstants.menuSeparator + client.menuTargets[row];
					} else {
						rowText = client.menuActions[row];
					}

					raster.drawLeft(rowText, barX + 3, rowY, rowColor, 0);
				}

				// Root widgets that strictly overlap the menu box are marked dirty; in redraw mode
				// 3 they show in red below.
				int clipX = ObjectDefinition.hashSeed * -556351033;
				int clipY = 1849056129 * Animator.hitCount;
				int clipW = 2072801853 * MenuBounds.menuWidth;
				int clipH = MouseStateTracker.spareIndex * 1940907465;

				for (int k = 0; k < -1653666355 * client.rootWidgetCount; k++) {
					if (mode >= 80) {
						throw new IllegalStateException();
					}
					if (client.rootWidgetX[k] + client.rootWidgetWidth[k] > clipX) {
						if (mode >= 80) {
							return;
						}
						if (client.rootWidgetX[k] < clipW + clipX) {
							if (mode >= 80) {
								throw new IllegalStateException();
							}
							if (client.rootWidgetY[k] + client.rootWidgetHeight[k] > clipY) {
								if (mode >= 80) {
									throw new IllegalStateException();
								}
								if (client.rootWidgetY[k] < clipY + clipH) {
									if (mode >= 80) {
										throw new IllegalStateException();
									}
									client.widgetDirty[k] = true;
								}
							}
						}
					}
				}
			}

			// Redraw mode 3 outlines root widgets at alpha 128: magenta for those redrawn this
			// frame, red for those only dirty.
			if (3 == client.redrawMode * -1334842519) {
				if (mode >= 80) {
					throw new IllegalStateException();
				}
				for (int k = 0; k < client.rootWidgetCount * -1653666355; k++) {
					if (mode >= 80) {
						throw new IllegalStateException();
					}
					if (client.widgetRedrawn[k]) {
						Draw2d.drawRectAlpha(client.rootWidgetX[k], client.rootWidgetY[k], client.rootWidgetWidth[k], client.rootWidgetHeight[k],
								16711935, 128);
					} else if (client.widgetDirty[k]) {
						Draw2d.drawRectAlpha(client.rootWidgetX[k], client.rootWidgetY[k], client.rootWidgetWidth[k], client.rootWidgetHeight[k],
								16711680, 128);
					}
				}
			}

			// Passes the ticks counted since the last frame, which are zeroed right after so each
			// tick is passed once.
			ActionEvent.updateLocalEntities(PlayerSettings.currentPlane * -316257491,
					ScriptUi.localPlayer.screenX * -772571991,
					ScriptUi.localPlayer.screenY * 399127147, -1241462915 * client.entityUpdateTicks, -1676929392);
			client.entityUpdateTicks = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.am(" + ')');
		}
	}

	FlagChecker() {
		try {
			scrollOffset = 0;
			pendingCount = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.<init>(" + ')');
		}
	}

	/**
	 * Extracts a bit field from VarpTable.keysB at the definition's x offset, shifted right by y
	 * and masked by masks[z - y]. For example, with y 3 and z 5 the result is keysB[x] >> 3 &
	 * masks[2].
	 */
	public static int readVarbit(int id, int check) {
		try {
			FloorType floor = FloorType.loadFloor(id);

			int xOff = floor.xOffset * 1164788375;
			int yOff = floor.yOffset * -1365166839;
			int zOff = -128249539 * floor.zOffset;
			int mask = VarpTable.masks[zOff - yOff];

			return VarpTable.keysB[xOff] >> yOff & mask;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.d(" + ')');
		}
	}

	static void cancelTargeting(byte mode) {
		try {
			// With no spell selected, there is nothing to cancel; a mode other than 1 throws here
			// and at each later check.
			if (!client.spellSelected) {
				if (mode != 1) {
					throw new IllegalStateException();
				}
				return;
			}

			// The release script runs while spellSelected is still true, before the flag is
			// cleared and the component invalidated.
			Node2 pending = Utilities.getSubEntry(Config3.selectedSpellWidget * 1326847559,
					1961278665 * client.selectedSpellChild, -62560440);

			if (pending != null) {
				if (mode != 1) {
					throw new IllegalStateException();
				}
				if (pending.onRelease != null) {
					if (mode != 1) {
						throw new IllegalStateException();
					}
					ActionEvent event = new ActionEvent();
					event.pathStep = pending;
					event.pathData = pending.onRelease;
					ErrorWrapper.execute(event, (byte) 23);
				}
			}

			client.spellSelected = false;
			CacheNode.invalidateComponent(pending, -1022430717);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.bz(" + ')');
		}
	}

	int sceneMode;
	int selectedIndex;
	int menuWidth;
}
