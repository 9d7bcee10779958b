/*
 * Holds shared client state and four static routines. advanceTime sleeps for a requested time.
 * areLocModelsReady scans packed map object data and reports whether every in-range object's
 * models are ready. setGameState moves the client between numbered states, resetting login,
 * connection, region and title-screen resources on the way. drawInterface is the bulk: it walks a
 * flat component array filtered by parent id and recurses into containers with narrowed clips and
 * scroll-adjusted offsets. It also draws the 3D viewport and minimap, builds right-click menu
 * entries from scene picks, and dispatches on formatVersion for inventories, rectangles, text,
 * sprites, models, tooltips and lines. Many numeric fields are read and written through paired
 * fixed multipliers, so any new write must use the multiplier matching its reads.
 */
import java.util.HashMap;

public class Timer {
   /** Members of the joined clan channel; null when not in a channel. The count is FriendEntry.clanMemberCount. */
   static ClanMember[] clanMembers;
   /** The config archive (archive 2), installed at loading stage 70; enums are its group 8. */
   static Archive activeConfig;
   /** Drag origin of the dragged component's layer, read as dragOriginX * -766933653 and dragOriginY * -2146504181. */
   static int dragOriginX;
   /**
    * Written together with dragOriginX by drawInterface, from the offsetY of the pass that skipped
    * the dragged component. ActionEvent.pathSteps receives that pass's sibling array at the same
    * moment.
    */
   static int dragOriginY;
   static Interpolation[] sceneTiles;
   public static Archive activeScene;
   /**
    * Equal to the object type tested before the low-memory skip in areLocModelsReady, where the
    * test is written as a literal.
    */
   static final int WALL_OBJECT_TYPE = 22;
   static final int MAX_LEVEL_HEIGHT = 48;
   static final int LEVEL_COUNT = 13;
   /**
    * Equal to the 16.16 fixed-point unit used by the camera-to-player tile walk and the thick-line
    * normals in drawInterface, where the value is written as a literal.
    */
   static final int FIXED_POINT_ONE = 65536;
   static int pendingCount;
   public static final int DEFAULT_ZOOM = 157;
   /**
    * Equal to the tile-flag bit that drawInterface tests with & 4 when choosing the highest plane
    * to draw; those tests use the literal.
    */
   public static final int FLAG_BLOCKED = 4;

   static {
      new HashMap<>();
   }

   /**
    * Always throws an Error, which the RuntimeException handler does not catch. No instance can be
    * created, so the class is used only through its static members.
    */
   Timer() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "dt.<init>(" + ')');
      }
   }

   /**
    * Sleeps through TaskState.sleep for millis milliseconds; zero or negative values do nothing. A
    * RuntimeException from the sleep is rethrown, wrapped by ErrorWrapper.wrapException with a
    * label naming this method.
    */
   public static final void advanceTime(long millis) {
      try {
         if(millis > 0L) {
            // Exact multiples of 10 are split into two sleeps: 20 becomes sleep(19) then sleep(1),
            // while 15 is one sleep(15). The total requested time is the same either way.
            if(0L == millis % 10L) {
               TaskState.sleep(millis - 1L);
               TaskState.sleep(1L);
            } else {
               TaskState.sleep(millis);
            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "dt.d(" + ')');
      }
   }

   /**
    * Scans a stream of delta-coded object ids, each followed by a list of delta-coded packed
    * positions. Returns false if modelsReady returns false for any object with a placement
    * inside tiles 1..102 on both axes around baseX/baseY. Each object is checked at most once, and
    * its remaining placements are read and discarded. A zero id delta ends the stream. guard must
    * not be 1, or the first check reached throws.
    */
   static final boolean areLocModelsReady(byte[] data, int baseX, int baseY, byte guard) {
      try {
         // Starts true and is only ever cleared. The scan keeps going after an unready object, so
         // every object in the stream is checked and the reader reaches the terminating zero.
         boolean loaded = true;
         ByteReader reader = new ByteReader(data);
         // Ids are running sums of the deltas starting from -1, so deltas 5 then 3 give objects 4
         // and 7. A delta of 0 cannot name an object because it ends the stream.
         int objectId = -1;

         while(true) {
            int idOffset = reader.readSmartOffset(-592933311);
            if(idOffset == 0) {
               if(guard == 1) {
                  throw new IllegalStateException();
               }

               return loaded;
            }

            objectId += idOffset;
            // Each object's placement positions restart from 0 and accumulate their own deltas,
            // independent of the previous object's positions.
            int position = 0;
            boolean found = false;

            // Reads one object's placements until a zero position delta. While found is false,
            // placements are decoded and tested. Once it is true, the remaining entries are only
            // consumed.
            while(true) {
               if(found) {
                  if(guard == 1) {
                     throw new IllegalStateException();
                  }

                  // skip the remaining placements of this object
                  if(0 == reader.readSmartOffset(-1294756045)) {
                     if(guard == 1) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  // The attribute byte must still be read so the reader stays aligned on the next
                  // delta; its value is discarded in this skipping pass.
                  reader.readUByte(-2127035379);
                  continue;
               }

               int positionOffset = reader.readSmartOffset(-174046451);
               // A zero position delta ends this object's list, and the outer loop then reads the
               // next id delta.
               if(0 == positionOffset) {
                  if(guard == 1) {
                     throw new IllegalStateException();
                  }
                  break;
               }

               // Each stored delta is one more than the real step, so that 0 can mark the end of
               // the list. Bits 0-5 give localY and bits 6-11 give localX; higher bits are not
               // used here. For example, position 130 gives localY 2 and localX 2.
               position += positionOffset - 1;
               int localY = position & 63;
               int localX = position >> 6 & 63;
               // The top six bits of the attribute byte form the object type. The low two bits are
               // shifted out and play no part in this check.
               int objectType = reader.readUByte(-1804258417) >> 2;
               int sceneX = baseX + localX;
               int sceneY = baseY + localY;
               // Only placements whose scene coordinates fall in 1..102 on both axes are checked.
               // Edge tiles and outside tiles leave found false, so later placements of the same
               // object still get a chance. With baseX 40 and localX 63, sceneX is 103 and the
               // placement is ignored.
               if(sceneX > 0) {
                  if(guard == 1) {
                     throw new IllegalStateException();
                  }

                  if(sceneY > 0) {
                     if(guard == 1) {
                        throw new IllegalStateException();
                     }

                     if(sceneX < 103) {
                        if(guard == 1) {
                           throw new IllegalStateException();
                        }

                        if(sceneY < 103) {
                           if(guard == 1) {
                              throw new IllegalStateException();
                           }

                           // The definition is loaded only for in-range placements, so objects
                           // lying wholly outside the window never cause a definition lookup.
                           ObjectDefinition2 definition = EntityUtil.loadDefinition(objectId, -814281546);
                           if(objectType == 22) {
                              if(guard == 1) {
                                 throw new IllegalStateException();
                              }

                              // In low memory mode, a type-22 placement is passed over without a
                              // readiness check if its definition has interactType 0, a clipType
                              // other than 1 and no alwaysDraw. The next placement of the same
                              // object is then examined.
                              if(client.lowMemory) {
                                 if(guard == 1) {
                                    throw new IllegalStateException();
                                 }

                                 if(-2084334569 * definition.interactType == 0 && 1 != 1980694527 * definition.clipType && !definition.alwaysDraw) {
                                    continue;
                                 }
                              }
                           }

                           // A failing modelsReady does not stop the scan. It clears loaded and
                           // adjusts client.cycleCounter by a fixed step for each such object.
                           if(!definition.modelsReady(1842884731)) {
                              if(guard == 1) {
                                 throw new IllegalStateException();
                              }

                              client.cycleCounter -= 840034791;
                              loaded = false;
                           }

                           // Set whether or not the models were ready, so each object is tested at
                           // most once. Placements passed over by the low-memory rule above never
                           // reach this line.
                           found = true;
                        }
                     }
                  }
               }
            }
         }
      } catch (RuntimeException ex) {
         // Runtime failures are rethrown through ErrorWrapper.wrapException, including the
         // IllegalStateException raised when guard is 1.
         throw ErrorWrapper.wrapException(ex, "dt.g(" + ')');
      }
   }

   /**
    * Changes client.gameState to state, running side effects keyed on the old and new values in a
    * fixed order. The new value is stored last, so every test of client.gameState here sees the
    * previous state. Callers pass guard 0; any other value throws or returns at the first guard
    * test reached. Failures are rethrown through ErrorWrapper.wrapException.
    */
   static void setGameState(int state, byte guard) {
      try {
         // Requesting the current state does nothing at all, so none of the resets below run
         // again.
         if(client.gameState * 625970999 != state) {
            // Leaving state 0 drops the cursor image, font and font metrics references.
            if(0 == client.gameState * 625970999) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               UiActions.cursorImage = null;
               ClientRenderer.font = null;
               CacheNode.fontMetrics = null;
            }

            // Entering state 20 or 40 starts the login handshake afresh.
            if(state != 20) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               if(40 == state) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  client.loginState = 0;
                  client.loginRetries = 0;
                  client.loginTimer = 0;
               }
            } else {
               client.loginState = 0;
               client.loginRetries = 0;
               client.loginTimer = 0;
            }

            // For any target other than 20 and 40, a pending connection is closed and then
            // cleared; entering 20 or 40 keeps it. Closing comes before setting the field to null,
            // so the object is closed once here.
            if(state != 20) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               if(40 != state && null != Connection.pendingConnection) {
                  if(guard != 0) {
                     return;
                  }

                  Connection.pendingConnection.close(-1675669518);
                  Connection.pendingConnection = null;
               }
            }

            // Entering state 25 (region load) allocates the region arrays; buildScene releases
            // the byte planes, so every load needs new ones.
            if(state == 25) {
               Scene.tileShadows = new byte[4][104][104];
               Scene.overlayIds = new byte[4][104][104];
               FileBuffer.byteGrid = new byte[4][104][104];
               MapRegion.tileFlags = new byte[4][104][104];
               BitFlags.flagTable = new byte[4][104][104];
               Tint.occluderFlags = new int[4][105][105];
            }

            // Tested against the old state. Leaving state 25 resets the drop counters and
            // client.cycleCounter, the same counter areLocModelsReady adjusts for unready objects.
            if(625970999 * client.gameState == 25) {
               client.dropA = 0;
               client.dropB = 0;
               client.dropC = 123493435;
               client.cycleCounter = 0;
               client.dropD = -948551145;
            }

            // Targets 5, 10 and 20 load the title screen from the canvas, file store and cache
            // archive; every other target unloads it. Each of the three targets reaches the same
            // loadTitleScreen call through its own branch.
            if(state != 5) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               if(state != 10) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  if(state != 20) {
                     TitleScreen.unload(2009840410);
                  } else {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     AmbientSound.loadTitleScreen(IsaacRandom.canvas, Utilities.fileStore, client.cacheArchive, -1812474394);
                  }
               } else {
                  AmbientSound.loadTitleScreen(IsaacRandom.canvas, Utilities.fileStore, client.cacheArchive, -1812474394);
               }
            } else {
               AmbientSound.loadTitleScreen(IsaacRandom.canvas, Utilities.fileStore, client.cacheArchive, -1812474394);
            }

            // Stored only after all side effects above, which is what lets the earlier tests
            // compare against the old state.
            client.gameState = -267823481 * state;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "dt.f(" + ')');
      }
   }

   /**
    * Draws every component whose parent id equals parentId, clipped to the given rectangle and
    * shifted by offsetX/offsetY, then recurses into containers. rootIndex -1 marks a top-level
    * call that registers root bounds; deeper calls pass the root's drawIndex down. Both recursive
    * calls pass guard values below -1830987300, for which every guard test here is false. Content
    * types 1337 and 1338 draw the viewport and minimap instead of the formatVersion dispatch.
    */
   static final void drawInterface(Node2[] components, int parentId, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int rootIndex, int guard) {
      try {
         // The parent clip is installed before the loop. It is installed again after each
         // viewport, minimap or container, because those steps change the clip while drawing.
         Draw2d.setClip(clipLeft, clipTop, clipRight, clipBottom);
         RenderUtil.resetClip();

         // The whole array is scanned on every call, including each recursive one, and filtered by
         // parent id.
         for(int index = 0; index < components.length; ++index) {
            if(guard >= -1830987300) {
               throw new IllegalStateException();
            }

            Node2 component = components[index];
            if(null == component) {
               if(guard >= -1830987300) {
                  return;
               }

               continue;
            } else if(-1640807291 * component.parentId != parentId) {
               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               if(-1412584499 != parentId) {
                  continue;
               }

               if(client.draggedComponent != component) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }
                  continue;
               }
            }

            int drawIndex;
            // Top-level components record their bounds in the root arrays at the current
            // rootWidgetCount. drawIndex is taken from the advanced count, is shared with all
            // descendants through the recursive calls, and later indexes client.widgetRedrawn.
            if(rootIndex == -1) {
               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               client.rootWidgetX[client.rootWidgetCount * -1653666355] = -542088587 * component.relativeX + offsetX;
               client.rootWidgetY[-1653666355 * client.rootWidgetCount] = -2103792995 * component.xOffset + offsetY;
               client.rootWidgetWidth[client.rootWidgetCount * -1653666355] = 1777604449 * component.sizeFlags;
               client.rootWidgetHeight[client.rootWidgetCount * -1653666355] = component.sizeX * 169421627;
               drawIndex = (client.rootWidgetCount -= 1306220795) * -1653666355 - 1;
            } else {
               drawIndex = rootIndex;
            }

            // Each component reaching this point records its root index and the current client
            // cycle, even if it is then hidden or clipped away in this pass.
            component.rootIndex = drawIndex * -1781983125;
            component.cycle = -1229906177 * client.cycle;
            // Only loaded components are tested with CacheNode.isHidden here. Unloaded containers
            // get their own hidden test further down, where the hovered component is exempt.
            if(component.loaded) {
               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               if(CacheNode.isHidden(component, (byte) 83)) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }
                  continue;
               }
            }

            // Components with a positive content type have UiActions.updateAnimation run before
            // their position is read.
            if(730372351 * component.contentType > 0) {
               if(guard >= -1830987300) {
                  return;
               }

               UiActions.updateAnimation(component, -191688881);
            }

            // The position uses relativeX and xOffset plus the caller's offsets, which already
            // include every ancestor's position and scroll.
            int x = component.relativeX * -542088587 + offsetX;
            int y = -2103792995 * component.xOffset + offsetY;
            // alpha 0 means opaque. Other values become an opacity of 256 - (alpha & 255) in the
            // draw calls below, so alpha 64 gives opacity 192.
            int alpha = component.transparency * -2098171095;
            if(client.draggedComponent == component) {
               // Outside the drag layer, a dragged component that does not drag in place is not
               // drawn here. Only the sibling array and the current offsets are saved to
               // ActionEvent.pathSteps and the drag origin fields.
               if(-1412584499 != parentId && !component.dragRenderBehaviour) {
                  ActionEvent.pathSteps = components;
                  dragOriginX = 1261862723 * offsetX;
                  dragOriginY = 1365019043 * offsetY;
                  continue;
               }

               if(client.isDragging) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }

                  if(client.dragMoved) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     // Once the drag has moved, the component follows the mouse minus the grab
                     // offset and is clamped inside the drag area. For example, with trackedEntityX
                     // 100, a drag area 200 wide and a component 50 wide, dragX stays within
                     // 100..250.
                     int dragMouseX = 1984510867 * MouseStateTracker.snapMouseX;
                     int dragMouseY = 2114744695 * MouseStateTracker.snapMouseY;
                     int dragX = dragMouseX - client.pendingTargetX * -293999935;
                     int dragY = dragMouseY - 238599957 * client.pendingTargetY;
                     if(dragX < -601110585 * client.trackedEntityX) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        dragX = client.trackedEntityX * -601110585;
                     }

                     if(1777604449 * component.sizeFlags + dragX > -601110585 * client.trackedEntityX + 1777604449 * client.trackedEntity.sizeFlags) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        dragX = client.trackedEntityX * -601110585 + client.trackedEntity.sizeFlags * 1777604449 - 1777604449 * component.sizeFlags;
                     }

                     if(dragY < -2027431747 * client.trackedEntityY) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        dragY = client.trackedEntityY * -2027431747;
                     }

                     if(169421627 * component.sizeX + dragY > -2027431747 * client.trackedEntityY + 169421627 * client.trackedEntity.sizeX) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        dragY = client.trackedEntityY * -2027431747 + client.trackedEntity.sizeX * 169421627 - component.sizeX * 169421627;
                     }

                     x = dragX;
                     y = dragY;
                  }
               }

               // A dragged component that does not drag in place is drawn with alpha 128, which
               // the draw calls turn into opacity 128.
               if(!component.dragRenderBehaviour) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }

                  alpha = 128;
               }
            }

            int childRight;
            int childBottom;
            int childLeft;
            int childTop;
            // Inventory containers (formatVersion 2) pass the parent clip to their contents
            // unchanged.
            if(component.formatVersion * -2112991203 == 2) {
               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               childLeft = clipLeft;
               childTop = clipTop;
               childRight = clipRight;
               childBottom = clipBottom;
            } else if(9 == component.formatVersion * -2112991203) {
               if(guard >= -1830987300) {
                  return;
               }

               // Lines (formatVersion 9) may have negative width or height, so the end points are
               // ordered first. A line from x 10 with width -5 spans 5..10 before the clip test.
               int lineX1 = x;
               int lineY1 = y;
               int lineX2 = x + component.sizeFlags * 1777604449;
               int lineY2 = y + component.sizeX * 169421627;
               if(lineX2 < lineX1) {
                  int swap = lineX1;
                  lineX1 = lineX2;
                  lineX2 = swap;
               }

               if(lineY2 < lineY1) {
                  if(guard >= -1830987300) {
                     return;
                  }

                  int swap = lineY1;
                  lineY1 = lineY2;
                  lineY2 = swap;
               }

               // The far end is made exclusive so the last pixel of the line stays inside the
               // child clip: the span 5..10 becomes 5..11.
               ++lineX2;
               ++lineY2;
               int left;
               if(lineX1 > clipLeft) {
                  if(guard >= -1830987300) {
                     return;
                  }

                  left = lineX1;
               } else {
                  left = clipLeft;
               }

               childLeft = left;
               int top;
               if(lineY1 > clipTop) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }

                  top = lineY1;
               } else {
                  top = clipTop;
               }

               childTop = top;
               childRight = lineX2 < clipRight?lineX2:clipRight;
               childBottom = lineY2 < clipBottom?lineY2:clipBottom;
            } else {
               // Other types intersect their own rectangle with the parent clip. For example, x 50
               // with width 100 inside a parent clip 0..120 gives a child span of 50..120.
               int right = x + 1777604449 * component.sizeFlags;
               int bottom = 169421627 * component.sizeX + y;
               int left;
               if(x > clipLeft) {
                  if(guard >= -1830987300) {
                     return;
                  }

                  left = x;
               } else {
                  left = clipLeft;
               }

               childLeft = left;
               childTop = y > clipTop?y:clipTop;
               int clippedRight;
               if(right < clipRight) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }

                  clippedRight = right;
               } else {
                  clippedRight = clipRight;
               }

               childRight = clippedRight;
               int clippedBottom;
               if(bottom < clipBottom) {
                  if(guard >= -1830987300) {
                     return;
                  }

                  clippedBottom = bottom;
               } else {
                  clippedBottom = clipBottom;
               }

               childBottom = clippedBottom;
            }

            // A loaded component whose clipped rectangle has no area is skipped entirely; unloaded
            // components go on even when their rectangle is empty.
            if(component.loaded) {
               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               if(childLeft >= childRight) {
                  continue;
               }

               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               if(childTop >= childBottom) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }
                  continue;
               }
            }

            // Content types 1337 and 1338 replace all normal drawing for the component and end
            // with continue. No mouse handling, children or formatVersion drawing happen for them.
            if(0 != component.contentType * 730372351) {
               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               if(component.contentType * 730372351 == 1337) {
                  // The viewport origin is kept in client.tooltipX/Y, and the clip narrows to the
                  // viewport for the scene draw.
                  client.tooltipX = 1544729451 * x;
                  client.tooltipY = 1080035205 * y;
                  int viewportWidth = 1777604449 * component.sizeFlags;
                  int viewportHeight = 169421627 * component.sizeX;
                  Draw2d.setClip(x, y, viewportWidth + x, y + viewportHeight);
                  RenderUtil.resetClip();
                  // Before the camera is set, client.viewportDrawCount advances. The frame's
                  // effects, NPCs, projectiles and queued sequences are then added to the scene;
                  // the ActiveEffect and Scene helpers each run once with true and once with
                  // false.
                  client.viewportDrawCount -= 1191469827;
                  ActiveEffect.addToScene(true, -2004351799);
                  Scene.addNpcsToScene(true, 60711516);
                  ActiveEffect.addToScene(false, -1702799551);
                  Scene.addNpcsToScene(false, -5020550);
                  SessionUtil.updateProjectiles((byte) 69);
                  Sequence.processQueue(1768460737);
                  if(!client.cameraLocked) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     // The camera pitch is raised to at least terrainPitch / 256. While axis 4 is
                     // shaking, it is also raised to at least 128 plus that axis's amplitude.
                     int pitch = client.cameraPitch * -1651736193;
                     if(-781090443 * client.terrainPitch / 256 > pitch) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        pitch = client.terrainPitch * -781090443 / 256;
                     }

                     if(client.cameraShaking[4]) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        if(client.shakeAmplitude[4] + 128 > pitch) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           pitch = 128 + client.shakeAmplitude[4];
                        }
                     }

                     // Yaw plus yaw offset wraps to 0..2047, so 2000 + 100 gives 52.
                     int yaw = client.cameraYaw * -100775529 + -1975365969 * client.cameraYawOffset & 2047;
                     // The camera orbits the focus point at the interpolated ground height under
                     // the local player minus 50, at distance 600 + 3 * pitch; pitch 128 gives
                     // 984.
                     SpriteDraw.computeCameraOffset(Interpolation.cameraFocusX * 1170436711, FileBuffer.interpolateHeight(ScriptUi.localPlayer.screenX * -772571991, ScriptUi.localPlayer.screenY * 399127147, -316257491 * PlayerSettings.currentPlane, -1607797659) - 50, PlayerActionHandler.sharedCounter * 1128402157, pitch, yaw, 600 + 3 * pitch, (byte) -10);
                  }

                  int renderPlane;
                  // renderPlane is the highest plane the scene draws. It drops to the current
                  // plane (PlayerSettings.currentPlane) when roofs are hidden or when a tile with flag
                  // 4 lies in the tested tiles; otherwise it stays 3.
                  if(!client.cameraLocked) {
                     if(guard >= -1830987300) {
                        return;
                     }

                     int roofPlane;
                     if(ScriptInterpreter.roofState.flagOne) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        roofPlane = PlayerSettings.currentPlane * -316257491;
                     } else {
                        int topPlane = 3;
                        // The value read from AmbientSound.frameCount is the pitch later passed to
                        // sceneBuilder.draw; only below 310 is the line from camera to player
                        // examined. Fine positions become tiles with >> 7, so 6464 becomes tile
                        // 50.
                        if(AmbientSound.frameCount * 515055277 < 310) {
                           if(guard >= -1830987300) {
                              return;
                           }

                           int cameraTileX = -1364291595 * SampleRecorder.instanceCount >> 7;
                           int cameraTileY = 1087826839 * SoundTrack.cameraZ >> 7;
                           int playerTileX = ScriptUi.localPlayer.screenX * -772571991 >> 7;
                           int playerTileY = ScriptUi.localPlayer.screenY * 399127147 >> 7;
                           // A flagged camera tile alone is enough to drop to the current plane.
                           if((Scene.tileFlags[-316257491 * PlayerSettings.currentPlane][cameraTileX][cameraTileY] & 4) != 0) {
                              if(guard >= -1830987300) {
                                 return;
                              }

                              topPlane = -316257491 * PlayerSettings.currentPlane;
                           }

                           int deltaX;
                           if(playerTileX > cameraTileX) {
                              if(guard >= -1830987300) {
                                 return;
                              }

                              deltaX = playerTileX - cameraTileX;
                           } else {
                              deltaX = cameraTileX - playerTileX;
                           }

                           int deltaY;
                           if(playerTileY > cameraTileY) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              deltaY = playerTileY - cameraTileY;
                           } else {
                              deltaY = cameraTileY - playerTileY;
                           }

                           // walk the tiles between camera and player looking for roofed tiles
                           if(deltaX > deltaY) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              // Steps one tile at a time along X toward the player and advances Y
                              // whenever a 16.16 accumulator, started at one half, passes one.
                              // With deltaX 4 and deltaY 2, step is 32768, and Y advances after
                              // the first and third X steps.
                              int step = deltaY * 65536 / deltaX;
                              int accumulator = 32768;

                              while(playerTileX != cameraTileX) {
                                 if(cameraTileX < playerTileX) {
                                    ++cameraTileX;
                                 } else if(cameraTileX > playerTileX) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    --cameraTileX;
                                 }

                                 if(0 != (Scene.tileFlags[PlayerSettings.currentPlane * -316257491][cameraTileX][cameraTileY] & 4)) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    topPlane = -316257491 * PlayerSettings.currentPlane;
                                 }

                                 accumulator += step;
                                 if(accumulator >= 65536) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    accumulator -= 65536;
                                    if(cameraTileY < playerTileY) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }

                                       ++cameraTileY;
                                    } else if(cameraTileY > playerTileY) {
                                       --cameraTileY;
                                    }

                                    if((Scene.tileFlags[PlayerSettings.currentPlane * -316257491][cameraTileX][cameraTileY] & 4) != 0) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }

                                       topPlane = -316257491 * PlayerSettings.currentPlane;
                                    }
                                 }
                              }
                           } else {
                              // The same walk with the axes swapped when deltaY is at least
                              // deltaX: Y moves every step and X follows the accumulator.
                              int step = deltaX * 65536 / deltaY;
                              int accumulator = 32768;

                              while(playerTileY != cameraTileY) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 if(cameraTileY < playerTileY) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    ++cameraTileY;
                                 } else if(cameraTileY > playerTileY) {
                                    if(guard >= -1830987300) {
                                       return;
                                    }

                                    --cameraTileY;
                                 }

                                 if(0 != (Scene.tileFlags[-316257491 * PlayerSettings.currentPlane][cameraTileX][cameraTileY] & 4)) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    topPlane = -316257491 * PlayerSettings.currentPlane;
                                 }

                                 accumulator += step;
                                 if(accumulator >= 65536) {
                                    if(guard >= -1830987300) {
                                       return;
                                    }

                                    accumulator -= 65536;
                                    if(cameraTileX < playerTileX) {
                                       ++cameraTileX;
                                    } else if(cameraTileX > playerTileX) {
                                       --cameraTileX;
                                    }

                                    if((Scene.tileFlags[PlayerSettings.currentPlane * -316257491][cameraTileX][cameraTileY] & 4) != 0) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }

                                       topPlane = PlayerSettings.currentPlane * -316257491;
                                    }
                                 }
                              }
                           }
                        }

                        // The player's own tile is tested last, so a flagged tile under the player
                        // drops the plane even when the walk found nothing.
                        if((Scene.tileFlags[PlayerSettings.currentPlane * -316257491][-772571991 * ScriptUi.localPlayer.screenX >> 7][399127147 * ScriptUi.localPlayer.screenY >> 7] & 4) != 0) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           topPlane = -316257491 * PlayerSettings.currentPlane;
                        }

                        roofPlane = topPlane;
                     }

                     renderPlane = roofPlane;
                  } else {
                     int roofPlane;
                     // With the camera locked, the walk is skipped. The current plane is used if
                     // roofs are hidden, or if the ground height at the camera minus the camera's
                     // Y value is below 800 and the camera tile carries flag 4; otherwise planes
                     // up to 3 are drawn.
                     if(ScriptInterpreter.roofState.flagOne) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        roofPlane = PlayerSettings.currentPlane * -316257491;
                     } else if(FileBuffer.interpolateHeight(SampleRecorder.instanceCount * -1364291595, SoundTrack.cameraZ * 1087826839, PlayerSettings.currentPlane * -316257491, -1607797659) - -160121967 * MapRegion.lastRegionHash < 800) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        if(0 != (Scene.tileFlags[PlayerSettings.currentPlane * -316257491][-1364291595 * SampleRecorder.instanceCount >> 7][SoundTrack.cameraZ * 1087826839 >> 7] & 4)) {
                           if(guard >= -1830987300) {
                              return;
                           }

                           roofPlane = PlayerSettings.currentPlane * -316257491;
                        } else {
                           roofPlane = 3;
                        }
                     } else {
                        roofPlane = 3;
                     }

                     renderPlane = roofPlane;
                  }

                  // Camera values are saved before shake offsets are applied and restored after
                  // the frame, so shake never accumulates from one frame to the next.
                  int savedCameraX = SampleRecorder.instanceCount * -1364291595;
                  int savedCameraY = -160121967 * MapRegion.lastRegionHash;
                  int savedCameraZ = 1087826839 * SoundTrack.cameraZ;
                  int savedPitch = 515055277 * AmbientSound.frameCount;
                  int savedYaw = SampleRecorder.nextId * -2102992935;

                  // Axes 0, 1 and 2 shift the camera X, Y and Z values, axis 3 the yaw (wrapped to
                  // 0..2047) and axis 4 the pitch. Each axis is touched only while its
                  // cameraShaking flag is set.
                  for(int axis = 0; axis < 5; ++axis) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(client.cameraShaking[axis]) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        // The offset is a random value in [-r, r+1) for randomness r, plus the
                        // sine of shakeCycle * shakeSpeed / 100 scaled by the amplitude, truncated
                        // to int. With r 2 and amplitude 0, the result lies between -2 and 2.
                        int shakeOffset = (int)(Math.random() * (double)(1 + client.shakeRandomness[axis] * 2) - (double)client.shakeRandomness[axis] + Math.sin((double)client.shakeCycle[axis] * ((double)client.shakeSpeed[axis] / 100.0)) * (double)client.shakeAmplitude[axis]);
                        if(0 == axis) {
                           if(guard >= -1830987300) {
                              return;
                           }

                           SampleRecorder.instanceCount += -88972195 * shakeOffset;
                        }

                        if(axis == 1) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           MapRegion.lastRegionHash += shakeOffset * -1704368783;
                        }

                        if(axis == 2) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           SoundTrack.cameraZ += -1971174361 * shakeOffset;
                        }

                        if(3 == axis) {
                           SampleRecorder.nextId = 1011986537 * (-2102992935 * SampleRecorder.nextId + shakeOffset & 2047);
                        }

                        if(4 == axis) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           AmbientSound.frameCount += -538577627 * shakeOffset;
                           // Pitch values read below 128 or above 383 after shaking are replaced
                           // with fixed stored values.
                           if(515055277 * AmbientSound.frameCount < 128) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              AmbientSound.frameCount = -218459520;
                           }

                           if(515055277 * AmbientSound.frameCount > 383) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              AmbientSound.frameCount = -116800933;
                           }
                        }
                     }
                  }

                  int pickMouseX = MouseStateTracker.snapMouseX * 1984510867;
                  int pickMouseY = MouseStateTracker.snapMouseY * 2114744695;
                  // Picking is enabled only with the mouse inside the viewport, with the pick
                  // point relative to the viewport's corner. pickedCount is reset in every case,
                  // so picks from the previous frame are never reused.
                  if(pickMouseX >= x && pickMouseX < viewportWidth + x) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(pickMouseY >= y) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        if(pickMouseY < y + viewportHeight) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           Renderable.pickingEnabled = true;
                           Renderable.pickedCount = 0;
                           Renderable.pickX = MouseStateTracker.snapMouseX * 1984510867 - x;
                           Renderable.pickY = MouseStateTracker.snapMouseY * 2114744695 - y;
                        } else {
                           Renderable.pickingEnabled = false;
                           Renderable.pickedCount = 0;
                        }
                     } else {
                        Renderable.pickingEnabled = false;
                        Renderable.pickedCount = 0;
                     }
                  } else {
                     Renderable.pickingEnabled = false;
                     Renderable.pickedCount = 0;
                  }

                  // WidgetUpdater.runAudioPlayers runs before the clear, between the clear and the
                  // scene draw, and after the scene draw.
                  WidgetUpdater.runAudioPlayers(508064759);
                  Draw2d.fillRect(x, y, viewportWidth, viewportHeight, 0);
                  WidgetUpdater.runAudioPlayers(508064759);
                  // The scene is drawn with the shaken camera values and renderPlane as the top
                  // plane. Entities added for this frame are cleared right after, then entity
                  // overlays and the hint arrow are drawn. The texture loader is then asked to
                  // release unused entries, given client.cycleDelta.
                  MathUtil.sceneBuilder.draw(SampleRecorder.instanceCount * -1364291595, -160121967 * MapRegion.lastRegionHash, SoundTrack.cameraZ * 1087826839, 515055277 * AmbientSound.frameCount, SampleRecorder.nextId * -2102992935, renderPlane);
                  WidgetUpdater.runAudioPlayers(508064759);
                  MathUtil.sceneBuilder.clearTemporaryEntities();
                  ClientRenderer.drawEntities(x, y, viewportWidth, viewportHeight, -1216525964);
                  PageEntry.drawHintArrow(x, y, (short) -4345);
                  ((ResourceTable)RenderUtil.textureLoader).releaseUnused(client.cycleDelta * -1241462915, 747834263);
                  // Cross type 1 uses tabs[crossState / 100] and type 2 uses tabs[4 + crossState /
                  // 100], drawn 8 pixels up and left of crossX/crossY. crossState 250 selects
                  // index 2 or 6.
                  if(client.crossType * 1133971437 == 1) {
                     if(guard >= -1830987300) {
                        return;
                     }

                     Utilities.tabs[1204084335 * client.crossState / 100].draw(-514598129 * client.crossX - 8, client.crossY * 813201963 - 8);
                  }

                  if(2 == client.crossType * 1133971437) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     Utilities.tabs[4 + client.crossState * 1204084335 / 100].draw(client.crossX * -514598129 - 8, 813201963 * client.crossY - 8);
                  }

                  // multiwayArea is cleared every frame, then set when the player's world tile
                  // (base plus tile) lies in X 3053..3156 and Y 3056..3136, or in X 3072..3118 and
                  // Y 9492..9535. A set flag is cleared again for X 3139..3199 and Y 3008..3062.
                  client.multiwayArea = 0;
                  int regionX = EntityDefinition.baseX * 1126150693 + (ScriptUi.localPlayer.screenX * -772571991 >> 7);
                  int regionY = (399127147 * ScriptUi.localPlayer.screenY >> 7) + NodeLinker.count * 853665697;
                  if(regionX >= 3053) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(regionX <= 3156 && regionY >= 3056) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        if(regionY <= 3136) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           client.multiwayArea = 746718453;
                        }
                     }
                  }

                  if(regionX >= 3072) {
                     if(guard >= -1830987300) {
                        return;
                     }

                     if(regionX <= 3118) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        if(regionY >= 9492) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           if(regionY <= 9535) {
                              client.multiwayArea = 746718453;
                           }
                        }
                     }
                  }

                  if(1 == 1395361629 * client.multiwayArea) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(regionX >= 3139 && regionX <= 3199) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        if(regionY >= 3008) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           if(regionY <= 3062) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              client.multiwayArea = 0;
                           }
                        }
                     }
                  }

                  if(client.displayFps) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     // The overlay is right-aligned 5 pixels inside a 512-pixel strip starting at
                     // x. Memory is shown in kilobytes and turns red above 32768 KB in low-memory
                     // mode, or above 65536 KB otherwise.
                     int textX = 512 + x - 5;
                     // With x 0, the text's right edge is at 507, and the memory line sits 15
                     // pixels below the FPS line.
                     int textY = y + 20;
                     Fonts.smallFont.drawRight("Fps:" + client.fps * 1608178897, textX, textY, 16776960, -1);
                     textY += 15;
                     Runtime runtime = Runtime.getRuntime();
                     // Used heap is total memory minus free memory, in kilobytes.
                     int memoryUsed = (int)((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
                     int memoryColor = 16776960;
                     if(memoryUsed > 32768) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        if(client.lowMemory) {
                           if(guard >= -1830987300) {
                              return;
                           }

                           memoryColor = 16711680;
                        }
                     }

                     if(memoryUsed > 65536 && !client.lowMemory) {
                        memoryColor = 16711680;
                     }

                     Fonts.smallFont.drawRight("Mem:" + memoryUsed + "k", textX, textY, memoryColor, -1);
                     textY += 15;
                  }

                  // Restores the camera values saved before the shake.
                  SampleRecorder.instanceCount = -88972195 * savedCameraX;
                  MapRegion.lastRegionHash = -1704368783 * savedCameraY;
                  SoundTrack.cameraZ = -1971174361 * savedCameraZ;
                  AmbientSound.frameCount = savedPitch * -538577627;
                  SampleRecorder.nextId = savedYaw * 1011986537;
                  if(client.isLoading) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     // Config2.pendingCountC returning 0 ends the loading state. While loading continues,
                     // the viewport is blanked and the loading text is drawn instead of menu
                     // entries.
                     if(Config2.pendingCountC(true, false) == 0) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        client.isLoading = false;
                     }
                  }

                  if(client.isLoading) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     Draw2d.fillRect(x, y, viewportWidth, viewportHeight, 0);
                     ErrorWrapper.drawLoadingBox(StringConstants.loadingMessage, false, (byte) -3);
                  }

                  if(!client.isLoading) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     // Menu entries are built only when not loading, no menu is open and the mouse
                     // is inside the viewport. A walk entry with opcode 23 and viewport-relative
                     // coordinates comes first when neither an item nor a spell is selected.
                     if(!client.menuOpen && (pickMouseX >= x && pickMouseX < viewportWidth + x)) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        if(pickMouseY >= y && pickMouseY < viewportHeight + y) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           if(0 == client.itemSelectionState * 970648705) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              if(!client.spellSelected) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 AmbientSound.insertMenuEntry(MenuStrings.walkOption, "", 23, 0, pickMouseX - x, pickMouseY - y, -310538170);
                              }
                           }

                           // Consecutive identical hashes in pickedHashes are handled once. A
                           // repeat that is not adjacent to its first occurrence gets entries
                           // again.
                           int lastHash = -1;

                           for(int pick = 0; pick < Renderable.pickedCount; ++pick) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              // Pick hash layout: bits 0-6 tileX, bits 7-13 tileY, bits 14-28
                              // entity id, bits 29-30 kind (0 player, 1 NPC, 2 object, 3 ground
                              // items). For example, kind 2, id 100, tileY 10 and tileX 20 give
                              // 1075381524.
                              int hash = Renderable.pickedHashes[pick];
                              int tileX = hash & 127;
                              int tileY = hash >> 7 & 127;
                              int kind = hash >> 29 & 3;
                              int entityId = hash >> 14 & '\u7fff';
                              if(lastHash == hash) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }
                              } else {
                                 lastHash = hash;
                                 // Object entries need sceneBuilder.getConfig on the current plane
                                 // and tile to return 0 or more for this hash.
                                 if(kind == 2 && MathUtil.sceneBuilder.getConfig(PlayerSettings.currentPlane * -316257491, tileX, tileY, hash) >= 0) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    ObjectDefinition2 definition = EntityUtil.loadDefinition(entityId, -814281546);
                                    if(null != definition.transforms) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }

                                       // An object with transforms is replaced by its resolved
                                       // variant. A null result adds no entries for that pick.
                                       definition = definition.resolveTransform(-496957418);
                                    }

                                    if(definition == null) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }
                                       continue;
                                    }

                                    // With an item selected, the entry is item-on-object with
                                    // opcode 1. With a spell selected, an entry appears only when
                                    // bit 4 of spellTargetFlags is set, with opcode 2.
                                    if(1 == client.itemSelectionState * 970648705) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }

                                       AmbientSound.insertMenuEntry(StringConstants.useOption, client.selectedItemName + " " + SceneHelper2.arrow + " " + ClientRenderer.colorTag(65535, -1579710811) + definition.name, 1, hash, tileX, tileY, -1542525941);
                                    } else if(client.spellSelected) {
                                       if((-338459547 * ResourceIndex2.spellTargetFlags & 4) == 4) {
                                          if(guard >= -1830987300) {
                                             throw new IllegalStateException();
                                          }

                                          AmbientSound.insertMenuEntry(client.selectedSpellActionName, client.selectedSpellName + " " + SceneHelper2.arrow + " " + ClientRenderer.colorTag(65535, -1010978720) + definition.name, 2, hash, tileX, tileY, 1723798122);
                                       }
                                    } else {
                                       String[] actions = definition.actions;
                                       if(client.extendedOptions) {
                                          if(guard >= -1830987300) {
                                             throw new IllegalStateException();
                                          }

                                          // In extended-options mode, the action list is passed
                                          // through SceneUtil.labelLines before use.
                                          actions = SceneUtil.labelLines(actions, -1595196283);
                                       }

                                       if(null != actions) {
                                          if(guard >= -1830987300) {
                                             return;
                                          }

                                          // Actions 0..4 map to opcodes 3, 4, 5, 6 and 1001,
                                          // visited from last to first; null actions are skipped.
                                          for(int option = 4; option >= 0; --option) {
                                             if(guard >= -1830987300) {
                                                throw new IllegalStateException();
                                             }

                                             if(actions[option] != null) {
                                                if(guard >= -1830987300) {
                                                   return;
                                                }

                                                int opcode = 0;
                                                if(0 == option) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 3;
                                                }

                                                if(option == 1) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 4;
                                                }

                                                if(option == 2) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 5;
                                                }

                                                if(option == 3) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 6;
                                                }

                                                if(option == 4) {
                                                   if(guard >= -1830987300) {
                                                      return;
                                                   }

                                                   opcode = 1001;
                                                }

                                                AmbientSound.insertMenuEntry(actions[option], ClientRenderer.colorTag(65535, -825235138) + definition.name, opcode, hash, tileX, tileY, -1229998423);
                                             }
                                          }
                                       }

                                       // Examine is added for every object pick made without an
                                       // item or spell selected, even when there are no actions.
                                       // Its identifier is the definition id shifted left by 14.
                                       AmbientSound.insertMenuEntry(MenuStrings.examineOption, ClientRenderer.colorTag(65535, 734490050) + definition.name, 1002, definition.id * 705249703 << 14, tileX, tileY, 986699699);
                                    }
                                 }

                                 if(1 == kind) {
                                    ActiveSample npc = client.npcs[entityId];
                                    if(1 == 1791215097 * npc.definition.sizeX) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }

                                       // A size-1 NPC centred on its tile (both fine
                                       // coordinates & 127 equal 64; for example, 6464 is tile 50
                                       // at offset 64) may share its exact spot with others.
                                       // Entries for the other size-1 NPCs and players at that
                                       // exact spot are added before this NPC's own.
                                       if(64 == (npc.screenX * -772571991 & 127)) {
                                          if(guard >= -1830987300) {
                                             throw new IllegalStateException();
                                          }

                                          if(64 == (npc.screenY * 399127147 & 127)) {
                                             if(guard >= -1830987300) {
                                                throw new IllegalStateException();
                                             }

                                             // npcIndices lists the active NPC slots for
                                             // 0..npcCount-1. Null slots and the picked NPC itself
                                             // are skipped, and each match is added with the
                                             // picked tile coordinates.
                                             for(int other = 0; other < -1192144021 * client.npcCount; ++other) {
                                                if(guard >= -1830987300) {
                                                   return;
                                                }

                                                ActiveSample otherNpc = client.npcs[client.npcIndices[other]];
                                                if(null != otherNpc && npc != otherNpc) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   if(otherNpc.definition.sizeX * 1791215097 == 1) {
                                                      if(guard >= -1830987300) {
                                                         throw new IllegalStateException();
                                                      }

                                                      if(-772571991 * npc.screenX == -772571991 * otherNpc.screenX) {
                                                         if(guard >= -1830987300) {
                                                            throw new IllegalStateException();
                                                         }

                                                         if(399127147 * npc.screenY == otherNpc.screenY * 399127147) {
                                                            if(guard >= -1830987300) {
                                                               throw new IllegalStateException();
                                                            }

                                                            ActiveSample.addNpcOptions(otherNpc.definition, client.npcIndices[other], tileX, tileY, 1897778806);
                                                         }
                                                      }
                                                   }
                                                }
                                             }

                                             // The player pass matches position only; player size is not
                                             // checked.
                                             for(int other = 0; other < client.playerCount * 1191928487; ++other) {
                                                if(guard >= -1830987300) {
                                                   throw new IllegalStateException();
                                                }

                                                ActiveEffect player = client.players[client.playerIndices[other]];
                                                if(player != null) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   if(-772571991 * player.screenX == npc.screenX * -772571991) {
                                                      if(guard >= -1830987300) {
                                                         throw new IllegalStateException();
                                                      }

                                                      if(399127147 * player.screenY == npc.screenY * 399127147) {
                                                         if(guard >= -1830987300) {
                                                            throw new IllegalStateException();
                                                         }

                                                         SceneHelper2.addPlayerMenuEntries(player, client.playerIndices[other], tileX, tileY, (byte) -115);
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }

                                    // The picked NPC's own entries are always added, after any
                                    // entries for others at the same spot.
                                    ActiveSample.addNpcOptions(npc.definition, entityId, tileX, tileY, 1897778806);
                                 }

                                 // player picks follow the same rule: when the player is centred on its
                                 // tile, size-1 NPCs and other players at the exact spot get their
                                 // entries first.
                                 if(0 == kind) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    ActiveEffect player = client.players[entityId];
                                    if(64 == (-772571991 * player.screenX & 127)) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }

                                       if(64 == (player.screenY * 399127147 & 127)) {
                                          if(guard >= -1830987300) {
                                             throw new IllegalStateException();
                                          }

                                          for(int other = 0; other < client.npcCount * -1192144021; ++other) {
                                             if(guard >= -1830987300) {
                                                throw new IllegalStateException();
                                             }

                                             ActiveSample npc = client.npcs[client.npcIndices[other]];
                                             if(null != npc) {
                                                if(guard >= -1830987300) {
                                                   throw new IllegalStateException();
                                                }

                                                if(1 == 1791215097 * npc.definition.sizeX) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   if(-772571991 * npc.screenX == player.screenX * -772571991) {
                                                      if(guard >= -1830987300) {
                                                         throw new IllegalStateException();
                                                      }

                                                      if(399127147 * npc.screenY == player.screenY * 399127147) {
                                                         if(guard >= -1830987300) {
                                                            return;
                                                         }

                                                         ActiveSample.addNpcOptions(npc.definition, client.npcIndices[other], tileX, tileY, 1897778806);
                                                      }
                                                   }
                                                }
                                             }
                                          }

                                          for(int other = 0; other < client.playerCount * 1191928487; ++other) {
                                             if(guard >= -1830987300) {
                                                return;
                                             }

                                             // The picked player is excluded from this pass; the
                                             // NPC pass above admits only size-1 NPCs.
                                             ActiveEffect otherPlayer = client.players[client.playerIndices[other]];
                                             if(null != otherPlayer && player != otherPlayer) {
                                                if(guard >= -1830987300) {
                                                   return;
                                                }

                                                if(otherPlayer.screenX * -772571991 == -772571991 * player.screenX) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   if(399127147 * player.screenY == otherPlayer.screenY * 399127147) {
                                                      if(guard >= -1830987300) {
                                                         throw new IllegalStateException();
                                                      }

                                                      SceneHelper2.addPlayerMenuEntries(otherPlayer, client.playerIndices[other], tileX, tileY, (byte) -95);
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }

                                    // The picked player's own entries come last.
                                    SceneHelper2.addPlayerMenuEntries(player, entityId, tileX, tileY, (byte) 50);
                                 }

                                 if(kind == 3) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    // Ground items are stored per plane and tile. Each item in the
                                    // tile's queue, walked from takeHead through nextCursor, gets
                                    // its own set of entries.
                                    EntryQueue items = client.groundItems[PlayerSettings.currentPlane * -316257491][tileX][tileY];
                                    if(items != null) {
                                       for(ClientRenderer item = (ClientRenderer)items.takeHead(); null != item; item = (ClientRenderer)items.nextCursor()) {
                                          if(guard >= -1830987300) {
                                             return;
                                          }

                                          EntityDefinition itemDefinition = ClientRenderer.loadDefinition(675375577 * item.fileId, -734742987);
                                          // Using an item gives opcode 16. A spell gives opcode
                                          // 17, and only when bit 1 of spellTargetFlags is set.
                                          if(client.itemSelectionState * 970648705 == 1) {
                                             AmbientSound.insertMenuEntry(StringConstants.useOption, client.selectedItemName + " " + SceneHelper2.arrow + " " + ClientRenderer.colorTag(16748608, 1752035914) + itemDefinition.name, 16, 675375577 * item.fileId, tileX, tileY, -654515365);
                                          } else if(client.spellSelected) {
                                             if(guard >= -1830987300) {
                                                return;
                                             }

                                             if((ResourceIndex2.spellTargetFlags * -338459547 & 1) == 1) {
                                                AmbientSound.insertMenuEntry(client.selectedSpellActionName, client.selectedSpellName + " " + SceneHelper2.arrow + " " + ClientRenderer.colorTag(16748608, 1562041055) + itemDefinition.name, 17, item.fileId * 675375577, tileX, tileY, 476770122);
                                             }
                                          } else {
                                             String[] groundActions = itemDefinition.options;
                                             if(client.extendedOptions) {
                                                if(guard >= -1830987300) {
                                                   throw new IllegalStateException();
                                                }

                                                groundActions = SceneUtil.labelLines(groundActions, -2097264742);
                                             }

                                             // Options 0..4 map to opcodes 18..22, visited from
                                             // last to first.
                                             for(int option = 4; option >= 0; --option) {
                                                if(guard >= -1830987300) {
                                                   throw new IllegalStateException();
                                                }

                                                if(groundActions != null) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   if(null != groundActions[option]) {
                                                      int opcode = 0;
                                                      if(option == 0) {
                                                         if(guard >= -1830987300) {
                                                            throw new IllegalStateException();
                                                         }

                                                         opcode = 18;
                                                      }

                                                      if(option == 1) {
                                                         if(guard >= -1830987300) {
                                                            return;
                                                         }

                                                         opcode = 19;
                                                      }

                                                      if(option == 2) {
                                                         if(guard >= -1830987300) {
                                                            throw new IllegalStateException();
                                                         }

                                                         opcode = 20;
                                                      }

                                                      if(option == 3) {
                                                         opcode = 21;
                                                      }

                                                      if(4 == option) {
                                                         if(guard >= -1830987300) {
                                                            return;
                                                         }

                                                         opcode = 22;
                                                      }

                                                      AmbientSound.insertMenuEntry(groundActions[option], ClientRenderer.colorTag(16748608, -110279496) + itemDefinition.name, opcode, 675375577 * item.fileId, tileX, tileY, -2104673747);
                                                      continue;
                                                   }
                                                }

                                                // When option 2 is missing, or the whole list is
                                                // null, a take entry with opcode 20 is added in its
                                                // place; other missing options add nothing.
                                                if(option == 2) {
                                                   if(guard >= -1830987300) {
                                                      return;
                                                   }

                                                   AmbientSound.insertMenuEntry(MenuStrings.takeOption, ClientRenderer.colorTag(16748608, 1017715350) + itemDefinition.name, 20, 675375577 * item.fileId, tileX, tileY, 1055848647);
                                                }
                                             }

                                             // Examine uses opcode 1004 and the item's file id as
                                             // its identifier.
                                             AmbientSound.insertMenuEntry(MenuStrings.examineOption, ClientRenderer.colorTag(16748608, -1847598580) + itemDefinition.name, 1004, 675375577 * item.fileId, tileX, tileY, -267244664);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  // Restores the parent clip, which the viewport narrowed, then skips the rest of
                  // this component.
                  Draw2d.setClip(clipLeft, clipTop, clipRight, clipBottom);
                  continue;
               }

               if(1338 == 730372351 * component.contentType) {
                  if(guard >= -1830987300) {
                     return;
                  }

                  // Content type 1338 draws the minimap at the component position with the root's
                  // drawIndex.
                  MathUtil.drawMinimap(x, y, drawIndex, (byte) 5);
                  Draw2d.setClip(clipLeft, clipTop, clipRight, clipBottom);
                  continue;
               }
            }

            // With no menu open and the mouse inside the child clip, UiActions.handleOptionClick
            // gets mouse coordinates relative to the component. This happens before the
            // component's children are drawn, so a parent is handled before its children in one
            // pass.
            int mouseX = 1984510867 * MouseStateTracker.snapMouseX;
            int mouseY = MouseStateTracker.snapMouseY * 2114744695;
            if(!client.menuOpen) {
               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               if(mouseX >= childLeft && mouseY >= childTop) {
                  if(guard >= -1830987300) {
                     return;
                  }

                  if(mouseX < childRight) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(mouseY < childBottom) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        UiActions.handleOptionClick(component, mouseX - x, mouseY - y, (byte) -48);
                     }
                  }
               }
            }

            // Containers (formatVersion 0). An unloaded hidden container is skipped with all its
            // children, unless it is AnimationDefinition.store, the component that receives hover
            // colours below.
            if(0 == component.formatVersion * -2112991203) {
               if(guard >= -1830987300) {
                  return;
               }

               if(!component.loaded) {
                  if(guard >= -1830987300) {
                     return;
                  }

                  if(CacheNode.isHidden(component, (byte) 7)) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(component != AnimationDefinition.store) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }
                        continue;
                     }
                  }
               }

               if(!component.loaded) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }

                  // An unloaded container's scroll is kept in range. If scrollY passes
                  // scrollHeight minus the visible height, it is reset from those fields; a
                  // negative scrollY becomes 0.
                  if(component.scrollY * -129049317 > component.scrollHeight * -1022430717 - 169421627 * component.sizeX) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     component.scrollY = component.scrollHeight * -1067608775 - component.sizeX * -1412404127;
                  }

                  if(component.scrollY * -129049317 < 0) {
                     component.scrollY = 0;
                  }
               }

               // Children are found by scanning the same flat array for this component's hashSeed,
               // at offsets reduced by the scroll position: at x 100 with scrollX 20, children are
               // placed relative to 80. Both child calls share drawIndex, so they mark the same
               // root.
               drawInterface(components, component.hashSeed * 2090999645, childLeft, childTop, childRight, childBottom, x - component.scrollX * 8788105, y - component.scrollY * -129049317, drawIndex, -2040019110);
               if(null != component.children) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }

                  // Children held directly on the component are drawn next, with the same clip and
                  // offsets.
                  drawInterface(component.children, component.hashSeed * 2090999645, childLeft, childTop, childRight, childBottom, x - component.scrollX * 8788105, y - component.scrollY * -129049317, drawIndex, -2136433641);
               }

               // A sub-interface mounted on this component id is drawn through
               // drawInterfaceGroup. For sub type 0 with the mouse over it and no open or
               // locked menu, the menu is first reset to a single entry with opcode 1006.
               SceneUtil subInterface = (SceneUtil)client.openInterfaces.find(2090999645 * component.hashSeed);
               // A sub-interface is drawn after both child passes, with the container's clip and
               // its unscrolled position.
               if(null != subInterface) {
                  if(-1171148521 * subInterface.level == 0 && (1984510867 * MouseStateTracker.snapMouseX >= childLeft && 2114744695 * MouseStateTracker.snapMouseY >= childTop)) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(MouseStateTracker.snapMouseX * 1984510867 < childRight) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        if(MouseStateTracker.snapMouseY * 2114744695 < childBottom) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           if(!client.menuOpen) {
                              if(guard >= -1830987300) {
                                 return;
                              }

                              if(!client.menuLocked) {
                                 client.menuActions[0] = StringConstants.cancelOption;
                                 client.menuTargets[0] = "";
                                 client.menuOpcodes[0] = 1006;
                                 client.menuOptionCount = 940721779;
                              }
                           }
                        }
                     }
                  }

                  SpriteDraw.drawInterfaceGroup(-1107599201 * subInterface.groupId, childLeft, childTop, childRight, childBottom, x, y, drawIndex, 2025064934);
               }

               // Parent clip and render clip are restored after the nested drawing.
               Draw2d.setClip(clipLeft, clipTop, clipRight, clipBottom);
               RenderUtil.resetClip();
            }

            // Unless the root entry is marked redrawn, the component's own drawing is skipped when
            // redrawMode is 1 or less. For a container, children and sub-interfaces have already
            // been drawn by then.
            if(!client.widgetRedrawn[drawIndex]) {
               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               if(client.redrawMode * -1334842519 <= 1) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }
                  continue;
               }
            }

            if(0 == component.formatVersion * -2112991203) {
               if(guard >= -1830987300) {
                  throw new IllegalStateException();
               }

               // An unloaded container whose scrollable height exceeds its visible height h gets a
               // scrollbar just right of it. It has arrows at top and bottom, a track between
               // them, and a thumb h*(h-32)/scrollHeight tall, at least 8. For h 100 and
               // scrollHeight 300, the thumb is 22 tall.
               if(!component.loaded && component.scrollHeight * -1022430717 > 169421627 * component.sizeX) {
                  int barX = component.sizeFlags * 1777604449 + x;
                  int scrollY = -129049317 * component.scrollY;
                  int barHeight = component.sizeX * 169421627;
                  int scrollHeight = component.scrollHeight * -1022430717;
                  ChatScrollBar.scrollbar[0].drawClipped(barX, y);
                  ChatScrollBar.scrollbar[1].drawClipped(barX, y + barHeight - 16);
                  Draw2d.fillRect(barX, y + 16, 16, barHeight - 32, client.scrollTrackColor * -1476066793);
                  int thumbHeight = barHeight * (barHeight - 32) / scrollHeight;
                  if(thumbHeight < 8) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     thumbHeight = 8;
                  }

                  // The thumb travels the track minus its own height in proportion to scrollY over
                  // the scroll range. scrollY 100 with the sizes above gives 100*46/200 = 23.
                  int thumbY = scrollY * (barHeight - 32 - thumbHeight) / (scrollHeight - barHeight);
                  Draw2d.fillRect(barX, thumbY + (16 + y), 16, thumbHeight, client.scrollThumbColor * -1356630387);
                  // Two light lines on the top and left edges and two dark lines on the right and
                  // bottom give the thumb its bevel.
                  Draw2d.drawVerticalLine(barX, thumbY + (16 + y), thumbHeight, -706894425 * client.scrollLightColor);
                  Draw2d.drawVerticalLine(1 + barX, 16 + y + thumbY, thumbHeight, -706894425 * client.scrollLightColor);
                  Draw2d.drawHorizontalLine(barX, y + 16 + thumbY, 16, -706894425 * client.scrollLightColor);
                  Draw2d.drawHorizontalLine(barX, 17 + y + thumbY, 16, client.scrollLightColor * -706894425);
                  Draw2d.drawVerticalLine(barX + 15, y + 16 + thumbY, thumbHeight, client.scrollDarkColor * -528413155);
                  Draw2d.drawVerticalLine(barX + 14, 17 + y + thumbY, thumbHeight - 1, client.scrollDarkColor * -528413155);
                  Draw2d.drawHorizontalLine(barX, thumbHeight + (15 + y + thumbY), 16, client.scrollDarkColor * -528413155);
                  Draw2d.drawHorizontalLine(barX + 1, thumbHeight + (14 + y + thumbY), 15, -528413155 * client.scrollDarkColor);
               }
            }

            // formatVersion 1 draws nothing here; 2 to 9 each draw their own kind below.
            if(1 != -2112991203 * component.formatVersion) {
               if(-2112991203 * component.formatVersion == 2) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }

                  // Inventory slots are numbered row by row, with sizeX as the row count and
                  // sizeFlags as the column count. Each cell is 32 pixels plus padding, and only
                  // slots 0..19 take per-slot offsets.
                  int slot = 0;

                  for(int row = 0; row < component.sizeX * 169421627; ++row) {
                     for(int column = 0; column < 1777604449 * component.sizeFlags; ++column) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        int slotX = x + (component.paddingX * 2135745637 + 32) * column;
                        int slotY = y + (32 + component.paddingY * 1771123069) * row;
                        if(slot < 20) {
                           if(guard >= -1830987300) {
                              return;
                           }

                           slotX += component.itemOffsetsX[slot];
                           slotY += component.itemOffsetsY[slot];
                        }

                        drawSlot: {
                           // itemIds hold the item id plus one, so 0 marks an empty slot;
                           // doVertices holds each slot's count.
                           if(component.itemIds[slot] > 0) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              int dragDeltaX = 0;
                              int dragDeltaY = 0;
                              int itemId = component.itemIds[slot] - 1;
                              visible: {
                                 // A slot overlapping the parent clip is drawn. One fully outside
                                 // it is drawn only when it is the slot being dragged in this
                                 // component.
                                 if(slotX + 32 > clipLeft) {
                                    if(guard >= -1830987300) {
                                       return;
                                    }

                                    if(slotX < clipRight) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }

                                       if(slotY + 32 > clipTop) {
                                          if(guard >= -1830987300) {
                                             throw new IllegalStateException();
                                          }

                                          if(slotY < clipBottom) {
                                             break visible;
                                          }
                                       }
                                    }
                                 }

                                 // off-screen slots are only drawn while being dragged
                                 if(SpriteLoader.draggedComponent != component) {
                                    break drawSlot;
                                 }

                                 if(guard >= -1830987300) {
                                    return;
                                 }

                                 if(slot != -847028501 * client.draggedSlot) {
                                    break drawSlot;
                                 }

                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }
                              }

                              CacheEntry2 sprite;
                              // The selected item uses loadItemSprite arguments 2 and 0; every other
                              // item uses 1 and 3153952.
                              if(client.itemSelectionState * 970648705 == 1) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 if(PagedFile.selectedItemSlot * 1994907527 == slot && ObjectDefinition2.selectedItemWidget * -2130817295 == component.hashSeed * 2090999645) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    sprite = SpriteLoader.loadItemSprite(itemId, component.doVertices[slot], 2, 0, false, (byte) 70);
                                 } else {
                                    sprite = SpriteLoader.loadItemSprite(itemId, component.doVertices[slot], 1, 3153952, false, (byte) -97);
                                 }
                              } else {
                                 sprite = SpriteLoader.loadItemSprite(itemId, component.doVertices[slot], 1, 3153952, false, (byte) -97);
                              }

                              if(null != sprite) {
                                 // The dragged slot follows the mouse from where the drag began.
                                 // Movements under 5 pixels on an axis count as 0, and before 5
                                 // drag cycles both deltas are 0, so a click with small jitter
                                 // draws the item in place.
                                 if(SpriteLoader.draggedComponent == component) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    if(-847028501 * client.draggedSlot == slot) {
                                       if(guard >= -1830987300) {
                                          throw new IllegalStateException();
                                       }

                                       dragDeltaX = 1984510867 * MouseStateTracker.snapMouseX - client.dragStartX * -1990673011;
                                       dragDeltaY = MouseStateTracker.snapMouseY * 2114744695 - -1748175655 * client.dragStartY;
                                       if(dragDeltaX < 5) {
                                          if(guard >= -1830987300) {
                                             throw new IllegalStateException();
                                          }

                                          if(dragDeltaX > -5) {
                                             if(guard >= -1830987300) {
                                                return;
                                             }

                                             dragDeltaX = 0;
                                          }
                                       }

                                       if(dragDeltaY < 5) {
                                          if(guard >= -1830987300) {
                                             return;
                                          }

                                          if(dragDeltaY > -5) {
                                             if(guard >= -1830987300) {
                                                throw new IllegalStateException();
                                             }

                                             dragDeltaY = 0;
                                          }
                                       }

                                       if(client.dragCycles * -1481600389 < 5) {
                                          if(guard >= -1830987300) {
                                             throw new IllegalStateException();
                                          }

                                          dragDeltaX = 0;
                                          dragDeltaY = 0;
                                       }

                                       // Drawn at opacity 128, after which the slot ends, so the
                                       // dragged item is not also drawn in its home cell.
                                       sprite.drawAlpha(dragDeltaX + slotX, slotY + dragDeltaY, 128);
                                       if(parentId != -1) {
                                          if(guard >= -1830987300) {
                                             return;
                                          }

                                          // scroll the parent while an item is dragged past its edges
                                          Node2 parent = components[parentId & '\uffff'];
                                          // The parent is the entry at the low 16 bits of parentId
                                          // in this same array. Dragging above the clip scrolls it
                                          // up by cycleDelta times the distance over 3, capped by
                                          // a cycleDelta-based limit and by the current scrollY.
                                          // dragStartY moves by the same amount so the item stays
                                          // under the pointer.
                                          if(slotY + dragDeltaY < Draw2d.clipTop) {
                                             if(guard >= -1830987300) {
                                                throw new IllegalStateException();
                                             }

                                             if(parent.scrollY * -129049317 > 0) {
                                                if(guard >= -1830987300) {
                                                   return;
                                                }

                                                int scroll = -1241462915 * client.cycleDelta * (Draw2d.clipTop - slotY - dragDeltaY) / 3;
                                                if(scroll > 470272738 * client.cycleDelta) {
                                                   scroll = client.cycleDelta * 470272738;
                                                }

                                                if(scroll > -129049317 * parent.scrollY) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   scroll = parent.scrollY * -129049317;
                                                }

                                                parent.scrollY -= 1275933971 * scroll;
                                                client.dragStartY += scroll * -363574423;
                                                CacheNode.invalidateComponent(parent, -1022430717);
                                             }
                                          }

                                          // Dragging the slot's bottom past the clip bottom
                                          // scrolls down the same way. The step is capped by the
                                          // remaining range: scrollHeight minus height minus
                                          // scrollY.
                                          if(32 + (slotY + dragDeltaY) > Draw2d.clipBottom) {
                                             if(guard >= -1830987300) {
                                                throw new IllegalStateException();
                                             }

                                             if(parent.scrollY * -129049317 < parent.scrollHeight * -1022430717 - 169421627 * parent.sizeX) {
                                                if(guard >= -1830987300) {
                                                   throw new IllegalStateException();
                                                }

                                                int scroll = (32 + (slotY + dragDeltaY) - Draw2d.clipBottom) * (client.cycleDelta * -1241462915) / 3;
                                                if(scroll > client.cycleDelta * 470272738) {
                                                   scroll = 470272738 * client.cycleDelta;
                                                }

                                                if(scroll > parent.scrollHeight * -1022430717 - 169421627 * parent.sizeX - -129049317 * parent.scrollY) {
                                                   if(guard >= -1830987300) {
                                                      throw new IllegalStateException();
                                                   }

                                                   scroll = -1022430717 * parent.scrollHeight - 169421627 * parent.sizeX - -129049317 * parent.scrollY;
                                                }

                                                parent.scrollY += scroll * 1275933971;
                                                client.dragStartY -= scroll * -363574423;
                                                CacheNode.invalidateComponent(parent, -1022430717);
                                             }
                                          }
                                       }

                                       break drawSlot;
                                    }
                                 }

                                 // The slot under a click on this component is drawn at opacity
                                 // 128; the other slots draw normally.
                                 if(CacheDefinition.clickedComponent == component) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    if(slot == 520042027 * client.clickedWidgetChild) {
                                       sprite.drawAlpha(slotX, slotY, 128);
                                    } else {
                                       sprite.draw(slotX, slotY);
                                    }
                                 } else {
                                    sprite.draw(slotX, slotY);
                                 }
                              } else {
                                 // A sprite not yet available invalidates the component so it is
                                 // drawn again later.
                                 CacheNode.invalidateComponent(component, -1022430717);
                              }
                           } else if(component.inventorySprites != null) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              // Empty slots 0..19 may show a background sprite from getModel. A
                              // null result invalidates the component only when Node2.cacheMiss is
                              // set.
                              if(slot < 20) {
                                 if(guard >= -1830987300) {
                                    return;
                                 }

                                 CacheEntry2 sprite = component.getModel(slot, 1296077738);
                                 if(sprite != null) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    sprite.draw(slotX, slotY);
                                 } else if(Node2.cacheMiss) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    CacheNode.invalidateComponent(component, -1022430717);
                                 }
                              }
                           }
                        }

                        ++slot;
                     }
                  }
               } else if(3 == component.formatVersion * -2112991203) {
                  int color;
                  // Rectangles (formatVersion 3) use the active colour when ObjectLabel.isActive
                  // holds, otherwise the normal colour. The matching hover colour replaces it for
                  // the hovered component when that hover colour is non-zero.
                  if(ObjectLabel.isActive(component, -1009570894)) {
                     if(guard >= -1830987300) {
                        return;
                     }

                     color = -662793021 * component.activeColor;
                     if(component == AnimationDefinition.store && component.activeHoverColor * 1335225699 != 0) {
                        color = 1335225699 * component.activeHoverColor;
                     }
                  } else {
                     color = -710691127 * component.color;
                     if(AnimationDefinition.store == component) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        if(0 != 1575032763 * component.hoverColor) {
                           if(guard >= -1830987300) {
                              return;
                           }

                           color = component.hoverColor * 1575032763;
                        }
                     }
                  }

                  // alpha 0 draws solid, otherwise with opacity 256 - (alpha & 255). filled
                  // chooses fill over outline in both cases.
                  if(alpha == 0) {
                     if(component.filled) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        Draw2d.fillRect(x, y, 1777604449 * component.sizeFlags, 169421627 * component.sizeX, color);
                     } else {
                        Draw2d.drawRect(x, y, component.sizeFlags * 1777604449, component.sizeX * 169421627, color);
                     }
                  } else if(component.filled) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     Draw2d.fillRectAlpha(x, y, component.sizeFlags * 1777604449, 169421627 * component.sizeX, color, 256 - (alpha & 255));
                  } else {
                     Draw2d.drawRectAlpha(x, y, 1777604449 * component.sizeFlags, 169421627 * component.sizeX, color, 256 - (alpha & 255));
                  }
               } else if(-2112991203 * component.formatVersion == 4) {
                  if(guard >= -1830987300) {
                     throw new IllegalStateException();
                  }

                  // Text (formatVersion 4) needs the component's font. A missing font skips the
                  // text and invalidates only on a cache miss.
                  MaskedRaster font = component.getSprite(-2067882604);
                  if(font == null) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(Node2.cacheMiss) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        CacheNode.invalidateComponent(component, -1022430717);
                     }
                  } else {
                     String text = component.name;
                     int color;
                     if(ObjectLabel.isActive(component, -966585347)) {
                        color = component.activeColor * -662793021;
                        if(AnimationDefinition.store == component) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           if(0 != component.activeHoverColor * 1335225699) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              color = component.activeHoverColor * 1335225699;
                           }
                        }

                        // activeText replaces the text only when it is not empty.
                        if(component.activeText.length() > 0) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           text = component.activeText;
                        }
                     } else {
                        color = -710691127 * component.color;
                        if(AnimationDefinition.store == component && 1575032763 * component.hoverColor != 0) {
                           color = 1575032763 * component.hoverColor;
                        }
                     }

                     // A loaded component with an item id shows that item's name, or "null" for a
                     // missing name. A quantity suffix is added unless the item is unstackable
                     // with quantity 1, or the quantity is -1. A stackable item with quantity 1500
                     // shows the coloured name, the closing tag, then x and formatCoins(1500).
                     itemText: {
                        if(component.loaded) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           if(-1 != 1659247289 * component.itemId) {
                              if(guard >= -1830987300) {
                                 return;
                              }

                              EntityDefinition item = ClientRenderer.loadDefinition(component.itemId * 1659247289, 34026712);
                              text = item.name;
                              if(null == text) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 text = "null";
                              }

                              // a single unstackable item shows no quantity
                              if(1 != item.stackable * -1355570147) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 if(1 == 806067425 * component.itemQuantity) {
                                    break itemText;
                                 }

                                 if(guard >= -1830987300) {
                                    return;
                                 }
                              }

                              if(-1 != component.itemQuantity * 806067425) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 text = ClientRenderer.colorTag(16748608, -77468444) + text + SceneHelper2.colorCloseTag + " " + 'x' + NodeLinker.formatCoins(806067425 * component.itemQuantity, 465864230);
                              }
                           }
                        }
                     }

                     // The active widget shows MenuStrings.pendingText in its normal colour
                     // instead.
                     if(client.activeWidget == component) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        MenuStrings strings = (MenuStrings)null;
                        text = MenuStrings.pendingText;
                        color = component.color * -710691127;
                     }

                     if(!component.loaded) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        // Placeholder expansion runs only for unloaded components, after the text
                        // has been chosen.
                        text = PageEntry.expandPlaceholders(text, component, (byte) 70);
                     }

                     // textShadowed draws with shadow 0, otherwise -1.
                     font.drawInBox(text, x, y, 1777604449 * component.sizeFlags, component.sizeX * 169421627, color, component.textShadowed?0:-1, component.xTextAlignment * -973811147, component.yTextAlignment * 1511150207, component.lineHeight * -1878115467);
                  }
               } else if(-2112991203 * component.formatVersion == 5) {
                  if(guard >= -1830987300) {
                     return;
                  }

                  // Sprites (formatVersion 5): unloaded components draw their lit model sprite,
                  // chosen by the active state, unscaled at the top-left corner.
                  if(!component.loaded) {
                     CacheEntry2 sprite = component.getModelLit(ObjectLabel.isActive(component, -1857624969), -1706063021);
                     if(null != sprite) {
                        sprite.draw(x, y);
                     } else if(Node2.cacheMiss) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        CacheNode.invalidateComponent(component, -1022430717);
                     }
                  } else {
                     CacheEntry2 sprite;
                     // Loaded components use an item sprite built from item id, quantity, outline
                     // width and shadow. When itemId is -1, the inactive sprite is used instead.
                     if(-1 != 1659247289 * component.itemId) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        sprite = SpriteLoader.loadItemSprite(1659247289 * component.itemId, 806067425 * component.itemQuantity, 2083085909 * component.outlineWidth, component.spriteShadow * 43101579, false, (byte) 20);
                     } else {
                        sprite = component.getModelLit(false, -2075994074);
                     }

                     if(sprite != null) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        int spriteWidth = sprite.width;
                        int spriteHeight = sprite.height;
                        if(component.spriteTiling) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           Draw2d.clipTo(x, y, component.sizeFlags * 1777604449 + x, component.sizeX * 169421627 + y);
                           // Tiling covers the component with whole tiles clipped to it. Columns
                           // and rows are rounded up, so width 100 with 32-wide tiles gives 4
                           // columns. Rotation takes precedence over alpha for each tile.
                           int columns = (spriteWidth - 1 + component.sizeFlags * 1777604449) / spriteWidth;
                           int rows = (spriteHeight - 1 + 169421627 * component.sizeX) / spriteHeight;

                           for(int column = 0; column < columns; ++column) {
                              for(int row = 0; row < rows; ++row) {
                                 if(guard >= -1830987300) {
                                    return;
                                 }

                                 if(component.spriteAngle * 749112841 != 0) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    sprite.drawRotated(x + column * spriteWidth + spriteWidth / 2, spriteHeight * row + y + spriteHeight / 2, 749112841 * component.spriteAngle, 4096);
                                 } else if(0 != alpha) {
                                    if(guard >= -1830987300) {
                                       return;
                                    }

                                    sprite.drawAlpha(column * spriteWidth + x, y + spriteHeight * row, 256 - (alpha & 255));
                                 } else {
                                    sprite.draw(x + column * spriteWidth, y + row * spriteHeight);
                                 }
                              }
                           }

                           // clipTo narrowed the clip to the component; this restores the parent
                           // clip.
                           Draw2d.setClip(clipLeft, clipTop, clipRight, clipBottom);
                        } else {
                           // Without tiling, rotation uses a zoom derived from component width and
                           // sprite width, and alpha draws the sprite scaled. An exact-size sprite
                           // is drawn directly and ends this component; anything else is scaled to
                           // the component size.
                           int zoom = 1098256384 * component.sizeFlags / spriteWidth;
                           if(749112841 * component.spriteAngle != 0) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              sprite.drawRotated(component.sizeFlags * 1777604449 / 2 + x, 169421627 * component.sizeX / 2 + y, 749112841 * component.spriteAngle, zoom);
                           } else if(alpha != 0) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              sprite.drawScaledAlpha(x, y, component.sizeFlags * 1777604449, 169421627 * component.sizeX, 256 - (alpha & 255));
                           } else {
                              if(component.sizeFlags * 1777604449 == spriteWidth) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 if(169421627 * component.sizeX == spriteHeight) {
                                    sprite.draw(x, y);
                                    continue;
                                 }

                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }
                              }

                              sprite.drawScaled(x, y, component.sizeFlags * 1777604449, 169421627 * component.sizeX);
                           }
                        }
                     } else if(Node2.cacheMiss) {
                        CacheNode.invalidateComponent(component, -1022430717);
                     }
                  }
               } else if(6 == component.formatVersion * -2112991203) {
                  if(guard >= -1830987300) {
                     return;
                  }

                  // Models (formatVersion 6): the active state chooses between activeSequenceId
                  // and sequenceId, where -1 means no animation.
                  boolean active = ObjectLabel.isActive(component, -640019107);
                  int sequenceId;
                  if(active) {
                     if(guard >= -1830987300) {
                        return;
                     }

                     sequenceId = -899810189 * component.activeSequenceId;
                  } else {
                     sequenceId = component.sequenceId * 333713371;
                  }

                  Renderable model = null;
                  int heightOffset = 0;
                  if(-1 != component.itemId * 1659247289) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     EntityDefinition item = ClientRenderer.loadDefinition(component.itemId * 1659247289, -1151127561);
                     if(null != item) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        // An item model comes from the count variant for the quantity, and half
                        // its height becomes heightOffset. A missing model invalidates the
                        // component.
                        model = item.getCountVariant(806067425 * component.itemQuantity, 1831008899).getModel(1, 1470426575);
                        if(null != model) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           model.computeBounds();
                           heightOffset = 1597793905 * model.height / 2;
                        } else {
                           CacheNode.invalidateComponent(component, -1022430717);
                        }
                     }
                  } else if(component.modelType * 1238338979 == 5) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(component.modelId * -41237663 == 0) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        // modelId 0 shows the design screen's look (client.editor); any other
                        // value uses the local player's model.
                        model = client.editor.getCachedModel(null, -1, null, -1, (byte) 1);
                     } else {
                        model = ScriptUi.localPlayer.getModel();
                     }
                  } else if(-1 == sequenceId) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     // Without an animation, the static model is built from the component and the
                     // local player's appearance. With one, the sequence definition and current
                     // frame are also passed in.
                     model = component.getModelInstance(null, -1, active, ScriptUi.localPlayer.appearance, (byte) 7);
                     if(model == null && Node2.cacheMiss) {
                        CacheNode.invalidateComponent(component, -1022430717);
                     }
                  } else {
                     model = component.getModelInstance(PageEntry.getDefinition(sequenceId), component.sequenceFrame * 385141819, active, ScriptUi.localPlayer.appearance, (byte) 7);
                     if(null == model) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        if(Node2.cacheMiss) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           CacheNode.invalidateComponent(component, -1022430717);
                        }
                     }
                  }

                  // The render centre moves to the middle of the component and is reset after
                  // drawing.
                  RenderUtil.setCenter(component.sizeFlags * 1777604449 / 2 + x, y + 169421627 * component.sizeX / 2);
                  // The rotationX table entries are scaled by modelZoom in 16.16: zoom 500 with a
                  // table value of 32768 gives 250.
                  int sine = component.modelZoom * 1950152657 * RenderUtil.sine[component.rotationX * -994166503] >> 16;
                  int cosine = component.modelZoom * 1950152657 * RenderUtil.cosine[-994166503 * component.rotationX] >> 16;
                  if(model != null) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     // Non-scripted models ignore rotationY, the offsets and heightOffset.
                     if(!component.loaded) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        model.render(0, component.rotationZ * 377822235, 0, -994166503 * component.rotationX, 0, sine, cosine);
                     } else {
                        // Loaded components add rotationY, the 2D offsets and heightOffset.
                        // Orthographic rendering also takes the zoom directly.
                        model.computeBounds();
                        if(component.modelOrthographic) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           model.renderOrthographic(0, 377822235 * component.rotationZ, -2050859883 * component.rotationY, -994166503 * component.rotationX, -1743877087 * component.offsetX2d, sine + heightOffset + component.offsetY2d * 892592647, cosine + component.offsetY2d * 892592647, 1950152657 * component.modelZoom);
                        } else {
                           model.render(0, component.rotationZ * 377822235, -2050859883 * component.rotationY, component.rotationX * -994166503, component.offsetX2d * -1743877087, component.offsetY2d * 892592647 + (heightOffset + sine), 892592647 * component.offsetY2d + cosine);
                        }
                     }
                  }

                  RenderUtil.resetCenter();
               } else {
                  if(component.formatVersion * -2112991203 == 7) {
                     // Text inventories (formatVersion 7): a missing font ends the component.
                     MaskedRaster font = component.getSprite(-2029459450);
                     if(font == null) {
                        if(guard >= -1830987300) {
                           return;
                        }

                        if(Node2.cacheMiss) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           CacheNode.invalidateComponent(component, -1022430717);
                        }
                        continue;
                     }

                     int slot = 0;

                     for(int row = 0; row < component.sizeX * 169421627; ++row) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        for(int column = 0; column < component.sizeFlags * 1777604449; ++column) {
                           if(guard >= -1830987300) {
                              return;
                           }

                           // A non-empty slot shows the item name, plus a count unless the item is
                           // unstackable with count 1.
                           if(component.itemIds[slot] > 0) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              EntityDefinition item = ClientRenderer.loadDefinition(component.itemIds[slot] - 1, -651672735);
                              String label;
                              slotText: {
                                 if(item.stackable * -1355570147 != 1) {
                                    if(1 == component.doVertices[slot]) {
                                       label = ClientRenderer.colorTag(16748608, -832093262) + item.name + SceneHelper2.colorCloseTag;
                                       break slotText;
                                    }

                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }
                                 }

                                 label = ClientRenderer.colorTag(16748608, -1370923345) + item.name + SceneHelper2.colorCloseTag + " " + 'x' + NodeLinker.formatCoins(component.doVertices[slot], 465864230);
                              }

                              // Each cell is 115 pixels plus paddingX wide and 12 plus paddingY
                              // high; column 2 with padding 5 starts 240 pixels right of x.
                              int textX = x + column * (2135745637 * component.paddingX + 115);
                              int textY = row * (1771123069 * component.paddingY + 12) + y;
                              // Alignment 0 draws left at the cell start. Alignment 1 centres at
                              // the cell start plus half the component width. Any other value
                              // right-aligns at the cell start plus the width minus 1.
                              if(-973811147 * component.xTextAlignment == 0) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 String leftText = label;
                                 int textColor = component.color * -710691127;
                                 int shadow;
                                 if(component.textShadowed) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    shadow = 0;
                                 } else {
                                    shadow = -1;
                                 }

                                 font.drawLeft(leftText, textX, textY, textColor, shadow);
                              } else if(1 == -973811147 * component.xTextAlignment) {
                                 if(guard >= -1830987300) {
                                    return;
                                 }

                                 font.drawCentered(label, 1777604449 * component.sizeFlags / 2 + textX, textY, -710691127 * component.color, component.textShadowed?0:-1);
                              } else {
                                 String rightText = label;
                                 int rightX = 1777604449 * component.sizeFlags + textX - 1;
                                 int textColor = -710691127 * component.color;
                                 int shadow;
                                 if(component.textShadowed) {
                                    if(guard >= -1830987300) {
                                       throw new IllegalStateException();
                                    }

                                    shadow = 0;
                                 } else {
                                    shadow = -1;
                                 }

                                 font.drawRight(rightText, rightX, textY, textColor, shadow);
                              }
                           }

                           ++slot;
                        }
                     }
                  }

                  // Tooltips (formatVersion 8) appear only on the hovered component, and only when
                  // tooltipTimer equals tooltipDelay.
                  if(8 == -2112991203 * component.formatVersion) {
                     if(guard >= -1830987300) {
                        throw new IllegalStateException();
                     }

                     if(StoreRegistry.hoveredEntity == component) {
                        if(guard >= -1830987300) {
                           throw new IllegalStateException();
                        }

                        if(client.tooltipTimer * -87074639 == -1441099335 * client.tooltipDelay) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }

                           int boxWidth = 0;
                           int boxHeight = 0;
                           MaskedRaster font = Fonts.smallFont;
                           String remaining = PageEntry.expandPlaceholders(component.name, component, (byte) -37);

                           // measure the tooltip lines
                           while(remaining.length() > 0) {
                              if(guard >= -1830987300) {
                                 return;
                              }

                              // Lines are split at SceneHelper2.lineBreak, and the 4 characters from
                              // its start are dropped. The same split must be used in the drawing
                              // pass below so both passes agree.
                              int lineEnd = remaining.indexOf(SceneHelper2.lineBreak);
                              String line;
                              if(lineEnd != -1) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 line = remaining.substring(0, lineEnd);
                                 remaining = remaining.substring(4 + lineEnd);
                              } else {
                                 line = remaining;
                                 remaining = "";
                              }

                              int lineWidth = font.stringWidth(line);
                              if(lineWidth > boxWidth) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 boxWidth = lineWidth;
                              }

                              boxHeight += 1 + font.ascent;
                           }

                           boxWidth += 6;
                           boxHeight += 7;
                           // The box goes 5 pixels below the component, right-aligned 5 pixels
                           // inside its right edge. It is then pushed right to at least x + 5 and
                           // back inside clipRight and clipBottom. For x 100, width 50 and box
                           // width 66, boxX 79 moves to 105.
                           int boxX = x + component.sizeFlags * 1777604449 - 5 - boxWidth;
                           int boxY = 5 + (y + 169421627 * component.sizeX);
                           if(boxX < x + 5) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              boxX = x + 5;
                           }

                           if(boxX + boxWidth > clipRight) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              boxX = clipRight - boxWidth;
                           }

                           if(boxY + boxHeight > clipBottom) {
                              if(guard >= -1830987300) {
                                 return;
                              }

                              boxY = clipBottom - boxHeight;
                           }

                           Draw2d.fillRect(boxX, boxY, boxWidth, boxHeight, 16777120);
                           Draw2d.drawRect(boxX, boxY, boxWidth, boxHeight, 0);
                           String text = component.name;
                           // Lines are drawn starting ascent + 2 below the box top, 3 pixels in
                           // from its left, each ascent + 1 below the last.
                           int lineY = font.ascent + boxY + 2;
                           String lines = PageEntry.expandPlaceholders(text, component, (byte) -114);

                           while(lines.length() > 0) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              int lineEnd = lines.indexOf(SceneHelper2.lineBreak);
                              String line;
                              if(lineEnd != -1) {
                                 if(guard >= -1830987300) {
                                    throw new IllegalStateException();
                                 }

                                 line = lines.substring(0, lineEnd);
                                 lines = lines.substring(lineEnd + 4);
                              } else {
                                 line = lines;
                                 lines = "";
                              }

                              font.drawLeft(line, 3 + boxX, lineY, 0, -1);
                              lineY += font.ascent + 1;
                           }
                        }
                     }
                  }

                  if(component.formatVersion * -2112991203 == 9) {
                     // Lines (formatVersion 9) of width 1 use drawLine from (x, y) to (x + width,
                     // y + height).
                     if(-164739539 * component.lineWidth == 1) {
                        Draw2d.drawLine(x, y, component.sizeFlags * 1777604449 + x, 169421627 * component.sizeX + y, component.color * -710691127);
                     } else {
                        int absWidth;
                        if(1777604449 * component.sizeFlags >= 0) {
                           if(guard >= -1830987300) {
                              return;
                           }

                           absWidth = 1777604449 * component.sizeFlags;
                        } else {
                           absWidth = -(component.sizeFlags * 1777604449);
                        }

                        int spanX = absWidth;
                        int spanY = 169421627 * component.sizeX >= 0?component.sizeX * 169421627:-(component.sizeX * 169421627);
                        // length is the longer absolute span; a zero-length thick line draws
                        // nothing.
                        int length = spanX;
                        if(length < spanY) {
                           length = spanY;
                        }

                        if(0 == length) {
                           if(guard >= -1830987300) {
                              throw new IllegalStateException();
                           }
                        } else {
                           // thick lines are drawn as two triangles along the line's normal
                           int normalX = (component.sizeFlags * 1777604449 << 16) / length;
                           int normalY = (component.sizeX * 169421627 << 16) / length;
                           if(normalY <= normalX) {
                              if(guard >= -1830987300) {
                                 throw new IllegalStateException();
                              }

                              normalX = -normalX;
                           } else {
                              normalY = -normalY;
                           }

                           int edgeX1 = component.lineWidth * -164739539 * normalY >> 17;
                           int edgeX2 = normalY * (component.lineWidth * -164739539) + 1 >> 17;
                           int edgeY1 = -164739539 * component.lineWidth * normalX >> 17;
                           int edgeY2 = 1 + -164739539 * component.lineWidth * normalX >> 17;
                           int x1 = x + edgeX1;
                           int x2 = x - edgeX2;
                           int x3 = 1777604449 * component.sizeFlags + x - edgeX2;
                           int x4 = edgeX1 + (x + component.sizeFlags * 1777604449);
                           int y1 = y + edgeY1;
                           int y2 = y - edgeY2;
                           int y3 = y + 169421627 * component.sizeX - edgeY2;
                           int y4 = component.sizeX * 169421627 + y + edgeY1;
                           // The quad is filled as two triangles sharing the diagonal from corner
                           // 1 to corner 3, each prepared before it is filled.
                           RenderUtil.prepareTriangle(x1, x2, x3);
                           RenderUtil.fillTriangle(y1, y2, y3, x1, x2, x3, -710691127 * component.color);
                           RenderUtil.prepareTriangle(x1, x3, x4);
                           RenderUtil.fillTriangle(y1, y3, y4, x1, x3, x4, -710691127 * component.color);
                        }
                     }
                  }
               }
            }
         }
      } catch (RuntimeException ex) {
         // Any RuntimeException from drawing, including guard exceptions, is rethrown wrapped with
         // this method's label.
         throw ErrorWrapper.wrapException(ex, "dt.bu(" + ')');
      }
   }
}
