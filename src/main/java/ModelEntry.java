/*
 * Draws a selection grid of entries and the header above it into a shared frame buffer, then
 * pushes that buffer to IsaacRandom.canvas; each ModelEntry supplies the level, slot, score, label
 * and highlighted values for one grid cell. drawWorldSelect loads four sprite sets from
 * client.cacheArchive the first time they are found null, paints the header, sizes a column-major
 * grid to the entry count, tints the enabled cell under the snapshotted mouse and draws a tooltip
 * with that entry's label. ConfigState.hoveredEntry is shared state: it is reset on each call,
 * written when an enabled cell is hovered, and read back for the tooltip in the same call.
 * applyConfig turns a numeric code into three lines of loading text and then sets game state 10.
 * clearInputListeners detaches MouseStateTracker's shared listener, and decodeSprite turns one
 * archive file into a PixelBuffer through two decode calls that share state.
 */
import java.awt.Component;
import java.awt.Graphics;

/**
 * One entry of the grid drawn by drawWorldSelect. The grid reads level, slot, score, label and
 * highlighted from each entry and takes the entries from MathUtil.widgetSlots.
 */
public class ModelEntry {

    static PixelBuffer[] spriteCache;
    /**
     * Stored scaled: drawWorldSelect multiplies it by -1729951107 before use; a product of -1
     * shows the offline label and one above 1980 shows the full label, and both of those cells
     * can't be hovered.
     */
    int level;
    /**
     * Multiplied by -1230675977 in drawWorldSelect to pick this entry's sprite from
     * ActionEvent.pathSpriteTable.
     */
    int slot;
    /**
     * Text of the tooltip drawn under the mouse when this entry is the hovered, enabled cell.
     */
    String label;
    String tooltip;
    int count;
    /**
     * When true, the cell uses background sprite 1 instead of 0 and a flag sprite 8 places further
     * into pathSpriteTable.
     */
    boolean highlighted;
    static int width;
    static final int tabHeight = 16;
    public static final int padding = 32;
    static MaskedRaster pageBuffer;
    /**
     * Multiplied by 201468179 and drawn as a number near the left edge of the cell.
     */
    int score;
    public static final int borderWidth = 2;

    /**
     * Removes the one shared listener from the mouse, mouse-motion and focus lists of the
     * component and zeroes MouseStateTracker.pressState, so no press state recorded before the
     * removal stays set afterwards.
     */
    public static void clearInputListeners(Component component, int flag) {
        try {
            component.removeMouseListener(MouseStateTracker.SHARED_LISTENER);
            component.removeMouseMotionListener(MouseStateTracker.SHARED_LISTENER);
            component.removeFocusListener(MouseStateTracker.SHARED_LISTENER);
            MouseStateTracker.pressState = 0;
        } catch (RuntimeException exception) {
            // Any RuntimeException is rethrown through ErrorWrapper.wrapException with a short tag
            // naming this method; the other methods here follow the same pattern with their own
            // tags.
            throw ErrorWrapper.wrapException(exception, new StringBuilder().append("m.q(").append(')').toString());
        }
    }

    /**
     * Callers must pass flag above 310449047: at or below it, the method stops, by throwing
     * IllegalStateException or by returning, at the first flag check it reaches, which can leave a
     * frame partly drawn and never presented.
     */
    static void drawWorldSelect(MaskedRaster canvas, MaskedRaster spriteCanvas, int flag) {
        try {
            // Each sprite set is loaded only while its static slot is null, so the archive is read
            // on the first call and later calls reuse the same arrays.
            if (Constants.cpTable == null) {
                if (flag <= 310449047) {
                    throw new IllegalStateException();
                }
                // Cell background sprites: index 0 is drawn for normal entries and index 1 for
                // highlighted ones.
                Constants.cpTable = CacheFiles.loadSpritesByName(client.cacheArchive, "sl_back", "", 561397628);
            }
            if (null == ActionEvent.pathSpriteTable) {
                if (flag <= 310449047) {
                    throw new IllegalStateException();
                }
                // Flag sprites, indexed in the grid loop from each entry's slot value, plus 8 for
                // highlighted entries.
                ActionEvent.pathSpriteTable = PixelImageProducer.loadModelArray(client.cacheArchive, "sl_flags", "", (byte) 4);
            }
            if (null == Scene.tileSprites) {
                if (flag <= 310449047) {
                    throw new IllegalStateException();
                }
                // Arrow sprites: 0 and 1 are the default pair for each sort column, and 2 or 3
                // replace one of them for the active column.
                Scene.tileSprites = PixelImageProducer.loadModelArray(client.cacheArchive, "sl_arrows", "", (byte) 4);
            }
            // Unlike the three loads above, this one has no flag check before it.
            if (null == ErrorWrapper.modelCache) {
                ErrorWrapper.modelCache = PixelImageProducer.loadModelArray(client.cacheArchive, "sl_stars", "", (byte) 4);
            }
            // The body area is cleared black from y=23 down, and the 23-pixel header is split into
            // two gradients that meet at x=125.
            Draw2d.fillRect(0, 23, 765, 480, 0);
            Draw2d.fillGradient(0, 0, 125, 23, 12425273, 9135624);
            Draw2d.fillGradient(125, 0, 640, 23, 5197647, 2697513);
            // The title is centered at x=62, inside the left gradient.
            canvas.drawCentered(StringConstants.panelTitle, 62, 15, 0, -1);
            if (null != ErrorWrapper.modelCache) {
                if (flag <= 310449047) {
                    throw new IllegalStateException();
                }
                // Star legend: sprite 1 sits on the upper row (text baseline 10) and sprite 0 on
                // the lower row (baseline 21), each with its label 12 pixels to the right of the
                // sprite at x=140.
                ErrorWrapper.modelCache[1].drawClipped(140, 1);
                spriteCanvas.drawLeft(StringConstants.upperStarLabel, 152, 10, 16777215, -1);
                ErrorWrapper.modelCache[0].drawClipped(140, 12);
                spriteCanvas.drawLeft(StringConstants.lowerStarLabel, 152, 21, 16777215, -1);
            }
            if (Scene.tileSprites != null) {
                if (flag <= 310449047) {
                    throw new IllegalStateException();
                }
                // Each of the four sort columns, at x=280, 390, 500 and 610, draws two arrows, at
                // xPos and xPos+15, and its label at xPos+32. Only the column whose index equals
                // sortColumns[0] swaps an arrow: direction 0 swaps the left one to sprite 2,
                // direction 1 swaps the right one to sprite 3. Example: sortColumns[0]=1 with
                // direction 1 draws sprites 0 and 3 at x=390 and the default pair 0 and 1 at the
                // other three columns.
                int xPos = 280;
                if (0 == ConfigState.sortColumns[0]) {
                    if (flag <= 310449047) {
                        throw new IllegalStateException();
                    }
                    if (ConfigState.sortDirections[0] == 0) {
                        if (flag <= 310449047) {
                            throw new IllegalStateException();
                        }
                        Scene.tileSprites[2].drawClipped(xPos, 4);
                    } else {
                        Scene.tileSprites[0].drawClipped(xPos, 4);
                    }
                } else {
                    Scene.tileSprites[0].drawClipped(xPos, 4);
                }
                if (ConfigState.sortColumns[0] == 0) {
                    if (flag <= 310449047) {
                        return;
                    }
                    if (1 == ConfigState.sortDirections[0]) {
                        if (flag <= 310449047) {
                            throw new IllegalStateException();
                        }
                        Scene.tileSprites[3].drawClipped(15 + xPos, 4);
                    } else {
                        Scene.tileSprites[1].drawClipped(15 + xPos, 4);
                    }
                } else {
                    Scene.tileSprites[1].drawClipped(15 + xPos, 4);
                }
                canvas.drawLeft(StringConstants.firstSortLabel, xPos + 32, 17, 16777215, -1);
                xPos = 390;
                if (1 == ConfigState.sortColumns[0]) {
                    if (flag <= 310449047) {
                        return;
                    }
                    if (ConfigState.sortDirections[0] == 0) {
                        Scene.tileSprites[2].drawClipped(xPos, 4);
                    } else {
                        Scene.tileSprites[0].drawClipped(xPos, 4);
                    }
                } else {
                    Scene.tileSprites[0].drawClipped(xPos, 4);
                }
                if (ConfigState.sortColumns[0] == 1) {
                    if (flag <= 310449047) {
                        throw new IllegalStateException();
                    }
                    if (ConfigState.sortDirections[0] == 1) {
                        if (flag <= 310449047) {
                            throw new IllegalStateException();
                        }
                        Scene.tileSprites[3].drawClipped(xPos + 15, 4);
                    } else {
                        Scene.tileSprites[1].drawClipped(15 + xPos, 4);
                    }
                } else {
                    Scene.tileSprites[1].drawClipped(15 + xPos, 4);
                }
                canvas.drawLeft(StringConstants.secondSortLabel, xPos + 32, 17, 16777215, -1);
                xPos = 500;
                if (2 == ConfigState.sortColumns[0]) {
                    if (flag <= 310449047) {
                        return;
                    }
                    if (ConfigState.sortDirections[0] == 0) {
                        if (flag <= 310449047) {
                            throw new IllegalStateException();
                        }
                        Scene.tileSprites[2].drawClipped(xPos, 4);
                    } else {
                        Scene.tileSprites[0].drawClipped(xPos, 4);
                    }
                } else {
                    Scene.tileSprites[0].drawClipped(xPos, 4);
                }
                if (2 == ConfigState.sortColumns[0]) {
                    if (flag <= 310449047) {
                        throw new IllegalStateException();
                    }
                    if (1 == ConfigState.sortDirections[0]) {
                        if (flag <= 310449047) {
                            throw new IllegalStateException();
                        }
                        Scene.tileSprites[3].drawClipped(15 + xPos, 4);
                    } else {
                        Scene.tileSprites[1].drawClipped(15 + xPos, 4);
                    }
                } else {
                    Scene.tileSprites[1].drawClipped(15 + xPos, 4);
                }
                canvas.drawLeft(StringConstants.thirdSortLabel, xPos + 32, 17, 16777215, -1);
                xPos = 610;
                if (ConfigState.sortColumns[0] == 3) {
                    if (flag <= 310449047) {
                        return;
                    }
                    if (ConfigState.sortDirections[0] == 0) {
                        if (flag <= 310449047) {
                            throw new IllegalStateException();
                        }
                        Scene.tileSprites[2].drawClipped(xPos, 4);
                    } else {
                        Scene.tileSprites[0].drawClipped(xPos, 4);
                    }
                } else {
                    Scene.tileSprites[0].drawClipped(xPos, 4);
                }
                if (3 == ConfigState.sortColumns[0]) {
                    if (flag <= 310449047) {
                        throw new IllegalStateException();
                    }
                    if (ConfigState.sortDirections[0] == 1) {
                        if (flag <= 310449047) {
                            throw new IllegalStateException();
                        }
                        Scene.tileSprites[3].drawClipped(xPos + 15, 4);
                    } else {
                        Scene.tileSprites[1].drawClipped(xPos + 15, 4);
                    }
                } else {
                    Scene.tileSprites[1].drawClipped(xPos + 15, 4);
                }
                canvas.drawLeft(StringConstants.fourthSortLabel, xPos + 32, 17, 16777215, -1);
            }
            // A 50-pixel black box at x=708; its label is centered at 733, the box's middle.
            Draw2d.fillRect(708, 4, 50, 16, 0);
            spriteCanvas.drawCentered(StringConstants.buttonLabel, 733, 16, 16777215, -1);
            // Reset on every call so a hover from an earlier frame doesn't carry over; the tooltip
            // reads this field only when checked was set during this call.
            ConfigState.hoveredEntry = 812921463;
            if (null != Constants.cpTable) {
                if (flag <= 310449047) {
                    throw new IllegalStateException();
                }
                // labelHeight is used as the cell width (88) and itemHeight as the cell height
                // (19). The starting grid fits cells plus one pixel each into 765x480: 765/89 = 8
                // columns and 480/20 = 24 rows.
                int labelHeight = 88;
                int itemHeight = 19;
                int columns = 765 / (1 + labelHeight);
                int rows = 480 / (1 + itemHeight);
                int prevRows;
                int prevColumns;
                // shrink the grid until it no longer has spare columns or rows for the entries
                do {
                    prevRows = rows;
                    prevColumns = columns;
                    // The loop compares against the entry count N (entryCount times -317900499)
                    // and stops once neither one fewer column nor one fewer row still holds N.
                    // Example N=20: 8x24 shrinks each pass to 7x22, 6x20, 5x18, 4x16, 3x14, 2x12,
                    // then 2x10, where 1*10 and 2*9 are both under 20, leaving 2 columns by 10
                    // rows, exactly 20 cells.
                    if (rows * (columns - 1) >= -317900499 * ConfigState.entryCount) {
                        columns--;
                    }
                    if (columns * (rows - 1) >= ConfigState.entryCount * -317900499) {
                        if (flag <= 310449047) {
                            return;
                        }
                        rows--;
                    }
                    if ((rows - 1) * columns >= ConfigState.entryCount * -317900499) {
                        rows--;
                    }
                } while (prevRows != rows || prevColumns != columns);
                if (flag <= 310449047) {
                    return;
                }
                // The gap is the leftover width shared among columns+1 spaces, capped at 5; for 2
                // columns, (765-176)/3 = 196, so 5 is used.
                int colSpacing = (765 - labelHeight * columns) / (1 + columns);
                if (colSpacing > 5) {
                    if (flag <= 310449047) {
                        throw new IllegalStateException();
                    }
                    colSpacing = 5;
                }
                // Same rule vertically: for 10 rows, (480-190)/11 = 26, capped to 5.
                int rowSpacing = (480 - rows * itemHeight) / (1 + rows);
                if (rowSpacing > 5) {
                    if (flag <= 310449047) {
                        return;
                    }
                    rowSpacing = 5;
                }
                // These center the whole block: for 2x10 with gaps of 5, startX = (765-176-5)/2 =
                // 292 and startY = (480-190-45)/2 = 122, and the first cell's top is 122+23 = 145
                // once the header height is added.
                int startX = (765 - labelHeight * columns - (columns - 1) * colSpacing) / 2;
                int startY = (480 - rows * itemHeight - (rows - 1) * rowSpacing) / 2;
                int currentY = startY + 23;
                int currentX = startX;
                int rowIndex = 0;
                boolean checked = false;
                // Entries are placed column-major in widgetSlots order: down one column until
                // rowIndex reaches rows, then back to the top of the next column.
                for (int itemIdx = 0; itemIdx < ConfigState.entryCount * -317900499; itemIdx++) {
                    if (flag <= 310449047) {
                        throw new IllegalStateException();
                    }
                    ModelEntry school = MathUtil.widgetSlots[itemIdx];
                    boolean enabled = true;
                    // Shows the scaled level as a number unless it is -1 or above 1980, which swap
                    // in a fixed label and keep the cell from being hovered.
                    String levelText = Integer.toString(-1729951107 * school.level);
                    if (-1 == -1729951107 * school.level) {
                        if (flag <= 310449047) {
                            throw new IllegalStateException();
                        }
                        levelText = StringConstants.offlineLabel;
                        enabled = false;
                    } else if (-1729951107 * school.level > 1980) {
                        levelText = StringConstants.fullLabel;
                        enabled = false;
                    }
                    // Hit test on the half-open rectangle currentX to currentX+88 by currentY to
                    // currentY+19, using the snapshotted mouse position after its own scale
                    // factors. Any miss, and any hit on a disabled cell, draws the background
                    // untinted.
                    if (1984510867 * MouseStateTracker.snapMouseX >= currentX) {
                        if (flag <= 310449047) {
                            throw new IllegalStateException();
                        }
                        if (MouseStateTracker.snapMouseY * 2114744695 >= currentY) {
                            if (flag <= 310449047) {
                                throw new IllegalStateException();
                            }
                            if (1984510867 * MouseStateTracker.snapMouseX < labelHeight + currentX) {
                                if (flag <= 310449047) {
                                    throw new IllegalStateException();
                                }
                                if (2114744695 * MouseStateTracker.snapMouseY < itemHeight + currentY) {
                                    if (flag <= 310449047) {
                                        throw new IllegalStateException();
                                    }
                                    if (enabled) {
                                        if (flag <= 310449047) {
                                            throw new IllegalStateException();
                                        }
                                        // Stored as itemIdx times -812921463; the tooltip reads it
                                        // back by multiplying by 80656569. If several cells passed
                                        // the test, the last one in order would win, but the cells
                                        // don't overlap.
                                        ConfigState.hoveredEntry = itemIdx * -812921463;
                                        // drawTinted is called with 128 and 16777215, which is
                                        // white (0xFFFFFF), in place of a plain draw.
                                        Constants.cpTable[school.highlighted ? 1 : 0].drawTinted(currentX, currentY, 128, 16777215);
                                        checked = true;
                                    } else {
                                        Constants.cpTable[school.highlighted ? 1 : 0].draw(currentX, currentY);
                                    }
                                } else {
                                    Constants.cpTable[school.highlighted ? 1 : 0].draw(currentX, currentY);
                                }
                            } else {
                                Constants.cpTable[school.highlighted ? 1 : 0].draw(currentX, currentY);
                            }
                        } else {
                            Constants.cpTable[school.highlighted ? 1 : 0].draw(currentX, currentY);
                        }
                    } else {
                        Constants.cpTable[school.highlighted ? 1 : 0].draw(currentX, currentY);
                    }
                    // The flag sits 29 pixels into the cell and is skipped entirely while this
                    // sprite set is still null.
                    if (ActionEvent.pathSpriteTable != null) {
                        PixelBuffer[] spriteArray = ActionEvent.pathSpriteTable;
                        int spriteIndex;
                        if (school.highlighted) {
                            if (flag <= 310449047) {
                                return;
                            }
                            spriteIndex = 8;
                        } else {
                            spriteIndex = 0;
                        }
                        spriteArray[spriteIndex + school.slot * -1230675977].drawClipped(29 + currentX, currentY);
                    }
                    // Score and level text share the baseline currentY+9+5 (itemHeight/2 is 9);
                    // the score is centered at x+15 and the level text at x+60.
                    canvas.drawCentered(Integer.toString(school.score * 201468179), 15 + currentX, 5 + (itemHeight / 2 + currentY), 0, -1);
                    spriteCanvas.drawCentered(levelText, 60 + currentX, 5 + (currentY + itemHeight / 2), 268435455, -1);
                    currentY += itemHeight + rowSpacing;
                    rowIndex++;
                    // After the last row of a column, Y returns to the top and X advances by one
                    // cell width plus the column gap.
                    if (rowIndex >= rows) {
                        if (flag <= 310449047) {
                            return;
                        }
                        currentY = startY + 23;
                        currentX += colSpacing + labelHeight;
                        rowIndex = 0;
                    }
                }
                if (checked) {
                    if (flag <= 310449047) {
                        throw new IllegalStateException();
                    }
                    // The tooltip box is 6 pixels wider than the label and 8 taller than the font
                    // ascent, centered on the mouse X with its top 25 pixels below the mouse Y; it
                    // is filled, outlined in black, and the text baseline sits at top+ascent+4.
                    int halfWidth = spriteCanvas.stringWidth(MathUtil.widgetSlots[ConfigState.hoveredEntry * 80656569].label) + 6;
                    int fullHeight = spriteCanvas.ascent + 8;
                    Draw2d.fillRect(MouseStateTracker.snapMouseX * 1984510867 - halfWidth / 2, 20 + 2114744695 * MouseStateTracker.snapMouseY + 5, halfWidth, fullHeight, 16777120);
                    Draw2d.drawRect(1984510867 * MouseStateTracker.snapMouseX - halfWidth / 2, 5 + (2114744695 * MouseStateTracker.snapMouseY + 20), halfWidth, fullHeight, 0);
                    spriteCanvas.drawCentered(MathUtil.widgetSlots[ConfigState.hoveredEntry * 80656569].label, 1984510867 * MouseStateTracker.snapMouseX, spriteCanvas.ascent + (20 + 2114744695 * MouseStateTracker.snapMouseY + 5) + 4, 0, -1);
                }
            }
            try {
                // The finished frame is copied onto the canvas's Graphics; if that throws, for
                // example because no Graphics is available, a repaint is requested instead, and
                // the error does not reach the outer wrapper.
                Graphics g = IsaacRandom.canvas.getGraphics();
                ConfigState.frameBuffer.drawAt(g, 0, 0, (byte) 9);
            } catch (Exception exception) {
                IsaacRandom.canvas.repaint();
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, new StringBuilder().append("m.w(").append(')').toString());
        }
    }

    /**
     * Picks three message lines for the code in tooltipId and passes them to Scene.setLoadingText
     * along with an int that differs per branch. Any code not listed, such as 0, 1, 2, 15 or 21,
     * gets the default lines. Most branches require flag to be -1704307732 and throw otherwise.
     * Codes 12 and 14 instead return without setting text or state. Codes 6, 8, 11, 18, 19, 22 and
     * 38, and the default, have no check.
     */
    static void applyConfig(int tooltipId, int flag) {
        try {
            if (tooltipId == -3) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.responseMinus3Line1, StringConstants.responseMinus3Line2, StringConstants.responseMinus3Line3, 2147281654);
            } else if (tooltipId == -2) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.responseMinus2Line1, StringConstants.responseMinus2Line2, StringConstants.responseMinus2Line3, 2141247507);
            } else if (-1 == tooltipId) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.responseMinus1Line1, StringConstants.responseMinus1Line2, StringConstants.responseMinus1Line3, 2145317752);
            } else if (tooltipId == 3) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response3Line1, StringConstants.response3Line2, StringConstants.response3Line3, 2133901076);
            } else if (tooltipId == 4) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response4Line1, StringConstants.response4Line2, StringConstants.response4Line3, 2134936304);
            } else if (tooltipId == 5) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response5Line1, StringConstants.response5Line2, StringConstants.response5Line3, 2143651595);
            } else if (tooltipId == 6) {
                Scene.setLoadingText(StringConstants.response6Line1, StringConstants.response6Line2, StringConstants.response6Line3, 2144843948);
            } else if (tooltipId == 7) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response7Line1, StringConstants.response7Line2, StringConstants.response7Line3, 2145892619);
            } else if (8 == tooltipId) {
                Scene.setLoadingText(StringConstants.response8Line1, StringConstants.response8Line2, StringConstants.response8Line3, 2141280798);
            } else if (tooltipId == 9) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response9Line1, StringConstants.response9Line2, StringConstants.response9Line3, 2139154619);
            } else if (tooltipId == 10) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response10Line1, StringConstants.response10Line2, StringConstants.response10Line3, 2136262612);
            } else if (11 == tooltipId) {
                Scene.setLoadingText(StringConstants.response11Line1, StringConstants.response11Line2, StringConstants.response11Line3, 2135205839);
            } else if (12 == tooltipId) {
                if (flag != -1704307732) {
                    return;
                }
                Scene.setLoadingText(StringConstants.response12Line1, StringConstants.response12Line2, StringConstants.response12Line3, 2143731898);
            } else if (13 == tooltipId) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response13Line1, StringConstants.response13Line2, StringConstants.response13Line3, 2144904330);
            } else if (tooltipId == 14) {
                if (flag != -1704307732) {
                    return;
                }
                Scene.setLoadingText(StringConstants.response14Line1, StringConstants.response14Line2, StringConstants.response14Line3, 2138124108);
            } else if (16 == tooltipId) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response16Line1, StringConstants.response16Line2, StringConstants.response16Line3, 2136562083);
            } else if (17 == tooltipId) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response17Line1, StringConstants.response17Line2, StringConstants.response17Line3, 2146933905);
            } else if (tooltipId == 18) {
                Scene.setLoadingText(StringConstants.response18Line1, StringConstants.response18Line2, StringConstants.response18Line3, 2141497394);
            } else if (19 == tooltipId) {
                Scene.setLoadingText(StringConstants.response19Line1, StringConstants.response19Line2, StringConstants.response19Line3, 2136356115);
            } else if (20 == tooltipId) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response20Line1, StringConstants.response20Line2, StringConstants.response20Line3, 2142619875);
            } else if (tooltipId == 22) {
                Scene.setLoadingText(StringConstants.response22Line1, StringConstants.response22Line2, StringConstants.response22Line3, 2142835278);
            } else if (tooltipId == 23) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response23Line1, StringConstants.response23Line2, StringConstants.response23Line3, 2140618993);
            } else if (tooltipId == 24) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response24Line1, StringConstants.response24Line2, StringConstants.response24Line3, 2133807329);
            } else if (tooltipId == 25) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response25Line1, StringConstants.response25Line2, StringConstants.response25Line3, 2146772415);
            } else if (26 == tooltipId) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response26Line1, StringConstants.response26Line2, StringConstants.response26Line3, 2146304052);
            } else if (tooltipId == 27) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response27Line1, StringConstants.response27Line2, StringConstants.response27Line3, 2137459885);
            } else if (tooltipId == 31) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response31Line1, StringConstants.response31Line2, StringConstants.response31Line3, 2141065644);
            } else if (32 == tooltipId) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response32Line1, StringConstants.response32Line2, StringConstants.response32Line3, 2138995926);
            } else if (37 == tooltipId) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response37Line1, StringConstants.response37Line2, StringConstants.response37Line3, 2145658093);
            } else if (38 == tooltipId) {
                Scene.setLoadingText(StringConstants.response38Line1, StringConstants.response38Line2, StringConstants.response38Line3, 2136741796);
            } else if (tooltipId == 55) {
                if (flag != -1704307732) {
                    throw new IllegalStateException();
                }
                Scene.setLoadingText(StringConstants.response55Line1, StringConstants.response55Line2, StringConstants.response55Line3, 2141952668);
            } else {
                Scene.setLoadingText(StringConstants.responseDefaultLine1, StringConstants.responseDefaultLine2, StringConstants.responseDefaultLine3, 2142801934);
            }
            // Reached after every branch that doesn't exit early, the default included, so a
            // message is always set before game state 10 is entered.
            Timer.setGameState(10, (byte) 0);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, new StringBuilder().append("m.e(").append(')').toString());
        }
    }

    /**
     * Package-private, so entries are made only from this package; every field starts at its Java
     * default (0, null or false) until set from outside.
     */
    ModelEntry() {
        try {
            // intentionally empty
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, new StringBuilder().append("m.<init>(").append(')').toString());
        }
    }

    /**
     * Returns null when the archive has no data for spriteId, but only if flag is below -1;
     * otherwise that case throws. decodePaletteSprite takes no data of its own, so it relies on the
     * decode call just before it having filled the shared state. The two calls must stay in this
     * order.
     */
    public static PixelBuffer decodeSprite(Archive archive, int spriteId, byte flag) {
        try {
            // Only a null return marks missing data; an empty but non-null array still goes on to
            // be decoded.
            byte[] rawData = archive.getSingleFile(spriteId, -2053568899);
            boolean parsed;
            if (rawData == null) {
                if (flag >= -1) {
                    throw new IllegalStateException();
                }
                parsed = false;
            } else {
                // Called only for its effect on shared decoder state; it returns nothing that is
                // kept here.
                FloorDefinition.decodeSpriteFile(rawData, 1358508314);
                parsed = true;
            }
            if (!parsed) {
                if (flag >= -1) {
                    throw new IllegalStateException();
                }
                return null;
            }
            // Reached only when rawData was non-null, so the state read here was filled from this
            // spriteId's bytes just above.
            return Bzip2State.decodePaletteSprite(1829903355);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, new StringBuilder().append("m.s(").append(')').toString());
        }
    }
}
