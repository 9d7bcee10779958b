/*
 * Defines an abstract pixel frame: an int array with its width and height that subclasses set up
 * against an AWT Component and paint onto a Graphics in several ways. create builds the primary
 * implementation and, if construction or initialisation throws anything, builds the fallback with
 * the same arguments. drawPixels, flushFrame and flushFrameAlt hand the pixels and scaled
 * dimensions to Draw2d, so later drawing goes into this frame. The class also has stepActorPath, a
 * static routine that moves a Walker one tick towards the last waypoint in its path, choosing a
 * facing, an animation and a step length along the way.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public abstract class Pathing {

    int width;
    int height;
    static SincResampler resampler;
    Image image;
    static final int DEFAULT_SPACING = 46;
    public static final int DEFAULT_BORDER = 66;
    /**
     * Buffer that Draw2d writes into after drawPixels or either flush method; setRaster receives
     * whatever array this field holds at the time of the call.
     */
    public int[] pixels;

    /**
     * Any Throwable from building or initialising PrimaryPathing, including Errors, switches to
     * PixelImageProducer. A failure in the fallback is not caught and reaches the caller.
     */
    public static Pathing create(int width, int height, Component component) {
        try {
            Pathing pathing = new PrimaryPathing();
            // Both attempts use the same flag value, so the fallback is initialised exactly as the
            // primary would have been.
            pathing.initWithFlags(width, height, component, -16711936);
            return pathing;
        } catch (Throwable e) {
            // Use the fallback implementation when the primary one cannot be set up
            Pathing pathing = new PixelImageProducer();
            pathing.initWithFlags(width, height, component, -16711936);
            return pathing;
        }
    }

    /**
     * Does no work; any RuntimeException would be rethrown through ErrorWrapper.wrapException with
     * a label for this constructor.
     */
    Pathing() {
        try {
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("cj.<init>(").append(')').toString());
        }
    }

    public final void drawPixels(byte flag) {
        try {
            // Points Draw2d at this buffer, so later Draw2d drawing lands in these pixels.
            // flushFrame and flushFrameAlt set the same target.
            Draw2d.setRaster(this.pixels, this.width * -377849679, this.height * 1294043923);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("cj.aa(").append(')').toString());
        }
    }

    abstract void initAlt(int width, int height, Component component);

    public abstract void drawClipped(Graphics graphics, int x, int y, int width, int height, int opacity);

    abstract void initTall(int width, int height, Component component);

    abstract void initStandard(int width, int height, Component component);

    abstract void initWide(int width, int height, Component component);

    /**
     * Makes the same setRaster call as drawPixels but without the error wrapping. Call it before
     * any Draw2d drawing that should land in this frame.
     */
    public final void flushFrame() {
        Draw2d.setRaster(this.pixels, this.width * -377849679, this.height * 1294043923);
    }

    public abstract void paintAtOrigin(Graphics graphics, int x, int y);

    public abstract void paintAt(Graphics graphics, int x, int y);

    public abstract void paintRegion(Graphics graphics, int x, int y, int width, int height);

    public abstract void paintClippedRegion(Graphics graphics, int x, int y, int width, int height);

    /**
     * create calls this right after constructing a subclass; anything it throws in the primary
     * makes create switch to the fallback.
     */
    abstract void initWithFlags(int width, int height, Component component, int flags);

    public abstract void drawAt(Graphics graphics, int x, int y, byte mode);

    /**
     * Identical to flushFrame.
     */
    public final void flushFrameAlt() {
        Draw2d.setRaster(this.pixels, this.width * -377849679, this.height * 1294043923);
    }

    /**
     * Moves the walker one tick towards the waypoint at index pathLength - 1 of pathX and pathY.
     * An empty path resets pathStart; a target whose definition holds movement only adjusts
     * pathStart. A waypoint more than 256 away on either axis is jumped to at once. Otherwise the
     * walker turns, picks an animation and moves up to step units per axis, taking the waypoint
     * off the path when both axes land on it. RuntimeExceptions are rethrown through
     * ErrorWrapper.wrapException.
     */
    static final void stepActorPath(Walker walker, int guard) {
        try {
        	// The animation defaults to the turnRate-derived value for this tick; only the
        	// stepping path further down replaces it.
        	walker.emoteId = walker.turnRate * -1401595451;
        	if (walker.pathLength * -473583135 == 0) {
                if (guard >= 1410063200) {
					throw new IllegalStateException();
				}
                // No waypoints: clear pathStart and leave the position alone.
                walker.pathStart = 0;
                return;
            }
            // When a target is set and moveCounter reads zero, the target's PageEntry decides
            // whether the walker holds still this tick.
            if (walker.targetIndex * -1254220205 != -1) {
                if (guard >= 1410063200) {
					throw new IllegalStateException();
				}
                if (0 == walker.moveCounter * 787645625) {
                    if (guard >= 1410063200) {
						throw new IllegalStateException();
					}
                    PageEntry entry = PageEntry.getDefinition(walker.targetIndex * -1254220205);
                    // With path indices still queued, a zero minimapIcon holds the walker; without
                    // them, a zero mapIcon does. Both holds adjust pathStart and return before any
                    // movement.
                    if (walker.pathIndexCount * 161333009 > 0 && 0 == entry.minimapIcon * -1138657957) {
                        if (guard >= 1410063200) {
							throw new IllegalStateException();
						}
                        walker.pathStart -= 1978913113;
                        return;
                    }
                    if (walker.pathIndexCount * 161333009 <= 0) {
                        if (guard >= 1410063200) {
							throw new IllegalStateException();
						}
                        if (entry.mapIcon * 305700651 == 0) {
                            if (guard >= 1410063200) {
								return;
							}
                            walker.pathStart -= 1978913113;
                            return;
                        }
                    }
                }
            }
            int curX = walker.screenX * -772571991;
            int curY = walker.screenY * 399127147;
            // The waypoint is the last entry of pathX and pathY scaled by 128 per tile plus an
            // origin term, so a pathX value of 10 contributes 1280.
            int nextX = walker.originX * 1992910912 + 128 * walker.pathX[walker.pathLength * -473583135 - 1];
            int nextY = walker.originX * 1992910912 + 128 * walker.pathY[walker.pathLength * -473583135 - 1];
            // Step towards the next waypoint only when it is close; otherwise snap to it
            if (nextX - curX <= 256) {
                if (guard >= 1410063200) {
					throw new IllegalStateException();
				}
                if (nextX - curX >= -256) {
                    if (guard >= 1410063200) {
						throw new IllegalStateException();
					}
                    if (nextY - curY <= 256) {
                        if (guard >= 1410063200) {
							throw new IllegalStateException();
						}
                        if (nextY - curY >= -256) {
                            // Picks one of eight facings from the signs of the two deltas. When
                            // the walker already stands on the waypoint neither coordinate
                            // differs, and regionBase keeps its previous value.
                            if (curX < nextX) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                if (curY < nextY) {
                                    if (guard >= 1410063200) {
										throw new IllegalStateException();
									}
                                    walker.regionBase = -447311104;
                                } else if (curY > nextY) {
                                    if (guard >= 1410063200) {
										return;
									}
                                    walker.regionBase = 1950744832;
                                } else {
									walker.regionBase = -1395766784;
								}
                            } else if (curX > nextX) {
                                if (guard >= 1410063200) {
									return;
								}
                                if (curY < nextY) {
                                    if (guard >= 1410063200) {
										return;
									}
                                    walker.regionBase = 1449600256;
                                } else if (curY > nextY) {
                                    if (guard >= 1410063200) {
										throw new IllegalStateException();
									}
                                    walker.regionBase = -948455680;
                                } else {
									walker.regionBase = -1896911360;
								}
                            } else if (curY < nextY) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                walker.regionBase = 501144576;
                            } else if (curY > nextY) {
								walker.regionBase = 0;
							}
                            // Facing target minus the current idleFrame, masked to 0..2047 and
                            // then folded into -1023..1024. A target of 1536 and a current of 256
                            // give 1280, which folds to -768.
                            int angle = 1775113735 * walker.regionBase - walker.idleFrame * 74981401 & 0x7ff;
                            if (angle > 1024) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                angle -= 2048;
                            }
                            int animId = walker.hitLimit * 1495498147;
                            // An angle from -256 to 256 uses the hitCount animation, 256 to 767
                            // uses targetLimit, and -768 to -256 uses spellId. Any other angle
                            // keeps the hitLimit animation.
                            if (angle >= -256 && angle <= 256) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                animId = walker.hitCount * -1836533769;
                            } else if (angle >= 256 && angle < 768) {
                                if (guard >= 1410063200) {
									return;
								}
                                animId = walker.targetLimit * -305388807;
                            } else if (angle >= -768) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                if (angle <= -256) {
                                    if (guard >= 1410063200) {
										return;
									}
                                    animId = walker.spellId * 131285203;
                                }
                            }
                            // A missing animation (-1) falls back to the hitCount animation.
                            if (animId == -1) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                animId = walker.hitCount * -1836533769;
                            }
                            walker.emoteId = -66870313 * animId;
                            // Base step of 4; the checks below raise it with path length, lower it
                            // while turning and double it for a running waypoint.
                            int step = 4;
                            boolean fast = true;
                            if (walker instanceof ActiveSample) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                // Only ActiveSample walkers can leave the first rule set,
                                // depending on their definition's blocksSight flag; every other
                                // Walker uses it.
                                fast = ((ActiveSample) walker).definition.blocksSight;
                            }
                            if (fast) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                // While the walker is still turning and no animDelay is pending, a
                                // nonzero viewDistance halves the step to 2.
                                if (walker.idleFrame * 74981401 != 1775113735 * walker.regionBase) {
                                    if (guard >= 1410063200) {
										throw new IllegalStateException();
									}
                                    if (-1 == 1694495277 * walker.animDelay) {
                                        if (guard >= 1410063200) {
											throw new IllegalStateException();
										}
                                        if (walker.viewDistance * 1359083347 != 0) {
                                            if (guard >= 1410063200) {
												throw new IllegalStateException();
											}
                                            step = 2;
                                        }
                                    }
                                }
                                // Longer queues move faster: more than two waypoints gives 6 and
                                // more than three gives 8. A positive pathStart with more than one
                                // waypoint also gives 8 and adjusts pathStart.
                                if (walker.pathLength * -473583135 > 2) {
                                    if (guard >= 1410063200) {
										throw new IllegalStateException();
									}
                                    step = 6;
                                }
                                if (walker.pathLength * -473583135 > 3) {
                                    if (guard >= 1410063200) {
										return;
									}
                                    step = 8;
                                }
                                if (walker.pathStart * -578119401 > 0) {
                                    if (guard >= 1410063200) {
										return;
									}
                                    if (walker.pathLength * -473583135 > 1) {
                                        if (guard >= 1410063200) {
											throw new IllegalStateException();
										}
                                        step = 8;
                                        walker.pathStart -= -1978913113;
                                    }
                                }
                            } else {
                                // The second rule set reaches the same speeds one waypoint sooner:
                                // more than one waypoint gives 6 and more than two gives 8.
                                if (walker.pathLength * -473583135 > 1) {
                                    if (guard >= 1410063200) {
										return;
									}
                                    step = 6;
                                }
                                if (walker.pathLength * -473583135 > 2) {
                                    if (guard >= 1410063200) {
										throw new IllegalStateException();
									}
                                    step = 8;
                                }
                                if (walker.pathStart * -578119401 > 0) {
                                    if (guard >= 1410063200) {
										throw new IllegalStateException();
									}
                                    if (walker.pathLength * -473583135 > 1) {
                                        step = 8;
                                        walker.pathStart -= -1978913113;
                                    }
                                }
                            }
                            // A run flag on the current waypoint doubles the step, so 4 becomes 8
                            // and 8 becomes 16.
                            if (walker.pathRunFlags[walker.pathLength * -473583135 - 1]) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                step <<= 1;
                            }
                            // At a step of 8 or more, the hitCount animation is swapped for the
                            // weaponId-based one when weaponId is set.
                            if (step >= 8) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                if (walker.emoteId * -1155727385 == walker.hitCount * -1836533769) {
                                    if (guard >= 1410063200) {
										throw new IllegalStateException();
									}
                                    if (-1 != 1536956359 * walker.weaponId) {
										walker.emoteId = 2123410721 * walker.weaponId;
									}
                                }
                            }
                            // Each axis moves towards the waypoint on its own. If the stored
                            // position then reads past the waypoint it is set to the waypoint
                            // value, so a step never overshoots.
                            if (curX < nextX) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                walker.screenX += step * -2133923943;
                                if (walker.screenX * -772571991 > nextX) {
                                    if (guard >= 1410063200) {
										throw new IllegalStateException();
									}
                                    walker.screenX = nextX * -2133923943;
                                }
                            } else if (curX > nextX) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                walker.screenX -= -2133923943 * step;
                                if (walker.screenX * -772571991 < nextX) {
                                    if (guard >= 1410063200) {
										throw new IllegalStateException();
									}
                                    walker.screenX = -2133923943 * nextX;
                                }
                            }
                            if (curY < nextY) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                walker.screenY += step * -239211965;
                                if (walker.screenY * 399127147 > nextY) {
                                    if (guard >= 1410063200) {
										return;
									}
                                    walker.screenY = nextY * -239211965;
                                }
                            } else if (curY > nextY) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                walker.screenY -= step * -239211965;
                                if (walker.screenY * 399127147 < nextY) {
                                    if (guard >= 1410063200) {
										return;
									}
                                    walker.screenY = nextY * -239211965;
                                }
                            }
                            // Only when both axes sit exactly on the waypoint are pathLength, and
                            // pathIndexCount while positive, adjusted to move past it.
                            if (nextX == walker.screenX * -772571991) {
                                if (guard >= 1410063200) {
									throw new IllegalStateException();
								}
                                if (walker.screenY * 399127147 == nextY) {
                                    walker.pathLength -= -1781902815;
                                    if (walker.pathIndexCount * 161333009 > 0) {
                                        if (guard >= 1410063200) {
											throw new IllegalStateException();
										}
                                        walker.pathIndexCount -= 2044662257;
                                    }
                                }
                            }
                            return;
                        }
                        if (guard >= 1410063200) {
							throw new IllegalStateException();
						}
                    }
                }
            }
            // Reached when the waypoint is more than 256 away on either axis. The walker is placed
            // on it directly, keeping the default animation and leaving the path counters
            // unchanged, so a later call that reaches the stepping code takes the waypoint off the
            // path.
            walker.screenX = nextX * -2133923943;
            walker.screenY = -239211965 * nextY;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("cj.aa(").append(')').toString());
        }
    }
}
