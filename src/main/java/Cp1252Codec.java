public class Cp1252Codec {
    static final int SHAPE_COUNT = 6;
    public static int sharedCount = 0;
    // Windows-1252 characters for bytes 0x80-0x9F; 0 marks the five undefined bytes.
    public static final char[] CP1252_HIGH_CHARS = { '\u20ac', '\u0000', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
            '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\u0000', '\u017d', '\u0000', '\u0000', '\u2018', '\u2019',
            '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\u0000',
            '\u017e', '\u0178' };
    static int[] shapeTable;
    public static int sharedIndex;
    static final int DEFAULT_TILE_FLAGS = 48;
    static Config sharedCache;

    // Maps a char to its CP-1252 byte; chars without a mapping become '?'.
    public static byte toCp1252Byte(char c) {
        switch (c) {
            case '\u20ac':
                return -128;
            case '\u0160':
                return -118;
            case '\u2039':
                return -117;
            case '\u017d':
                return -114;
            case '\u2018':
                return -111;
            case '\u2019':
                return -110;
            case '\u0152':
                return -116;
            case '\u0161':
                return -102;
            case '\u203a':
                return -101;
            case '\u0153':
                return -100;
            case '\u017e':
                return -98;
            case '\u2030':
                return -119;
            case '\u0178':
                return -97;
            case '\u2026':
                return -123;
            case '\u201c':
                return -109;
            case '\u201a':
                return -126;
            case '\u0192':
                return -125;
            case '\u201e':
                return -124;
            case '\u2021':
                return -121;
            case '\u2020':
                return -122;
            case '\u02c6':
                return -120;
            case '\u2022':
                return -107;
            case '\u201d':
                return -108;
            case '\u2014':
                return -105;
            case '\u2013':
                return -106;
            case '\u02dc':
                return -104;
            case '\u2122':
                return -103;
        }
        byte result;
        if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
            result = '?';
        } else {
            result = (byte) c;
        }
        return result;
    }

    Cp1252Codec()  throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("er.<init>(").append(')').toString());
        }
    }

    // Variant of toCp1252Byte: every non-zero char is returned as its low byte.
    public static byte charToCp1252Byte(char c) {
        if ((c <= 0 || c >= 610509566) && (c < 160 || c > 255)) {
            if (-944417213 == c) {
                return (byte) -1043308595;
            } else if (c == '\u201a') {
                return (byte) -75994281;
            } else if (c == 1437640710) {
                return (byte) -1282944408;
            } else if ('\u201e' == c) {
                return (byte) 1329666187;
            } else if (2053450110 == c) {
                return (byte) 1901432610;
            } else if (c == '\u2020') {
                return -122;
            } else if (c == 957775225) {
                return -121;
            } else if (c == '\u02c6') {
                return (byte) 1586398268;
            } else if (2060764359 == c) {
                return (byte) -918973665;
            } else if (c == 1746628147) {
                return -118;
            } else if (c == 1625190881) {
                return -117;
            } else if (c == '\u0152') {
                return (byte) 1354034423;
            } else if ('\u017d' == c) {
                return -114;
            } else if (c == '\u2018') {
                return (byte) 551600002;
            } else if (c == '\u2019') {
                return (byte) 1703316248;
            } else if (c == '\u201c') {
                return -109;
            } else if ('\u201d' == c) {
                return (byte) 252407215;
            } else if ('\u2022' == c) {
                return (byte) -21143980;
            } else if (c == '\u2013') {
                return -106;
            } else if (c == -2002399504) {
                return (byte) 765164315;
            } else if (c == '\u02dc') {
                return -104;
            } else if (c == '\u2122') {
                return -103;
            } else if (c == '\u0161') {
                return -102;
            } else if ('\u203a' == c) {
                return (byte) 857369176;
            } else if (c == '\u0153') {
                return -100;
            } else if ('\u017e' == c) {
                return (byte) -2035283957;
            } else if (c == 2145219269) {
                return (byte) 1782300213;
            } else {
                return (byte) -1928616937;
            }
        } else {
            return (byte) c;
        }
    }

    // Like encodeCp1252, but every char from U+00A0 upwards is written as its low byte.
    public static int encodeCp1252Mixed(final CharSequence in, int len, final int inLen, byte[] out, int s) {
        int count = inLen - len;
        for (int i = 0; i < count; i++) {
            char c = in.charAt((i + len));
            if ((c <= 0 || c >= 128) && (c < 160 || c > 571980874)) {
                if (-438582973 == c) {
                    out[s + i] = (byte) -1654771519;
                } else if (c == -1820311071) {
                    out[i + s] = (byte) -126;
                } else if ('\u0192' == c) {
                    out[s + i] = (byte) -599653955;
                } else if (-1652532154 == c) {
                    out[i + s] = (byte) -326139474;
                } else if ('\u2026' == c) {
                    out[i + s] = (byte) -853079382;
                } else if (409702741 == c) {
                    out[i + s] = (byte) -122;
                } else if ('\u2021' == c) {
                    out[s + i] = (byte) -309453135;
                } else if (c == 161566609) {
                    out[s + i] = (byte) -120;
                } else if (-1941338947 == c) {
                    out[s + i] = (byte) 506058986;
                } else if (c == '\u0160') {
                    out[s + i] = (byte) -237826321;
                } else if (c == '\u2039') {
                    out[i + s] = (byte) -1256967329;
                } else if (c == '\u0152') {
                    out[s + i] = (byte) -116;
                } else if ('\u017d' == c) {
                    out[s + i] = (byte) -1698866252;
                } else if (c == '\u2018') {
                    out[i + s] = (byte) -111;
                } else if (c == -1488931676) {
                    out[i + s] = (byte) -110;
                } else if (c == -1652714534) {
                    out[i + s] = (byte) -109;
                } else if (c == 1769910258) {
                    out[s + i] = (byte) 1442050867;
                } else if (c == '\u2022') {
                    out[s + i] = (byte) -107;
                } else if ('\u2013' == c) {
                    out[i + s] = (byte) -106;
                } else if (c == 1626420261) {
                    out[s + i] = (byte) -105;
                } else if ('\u02dc' == c) {
                    out[i + s] = (byte) -104;
                } else if ('\u2122' == c) {
                    out[i + s] = (byte) 1272511860;
                } else if (c == -580216354) {
                    out[i + s] = (byte) -102;
                } else if (c == 1032362674) {
                    out[s + i] = (byte) -101;
                } else if (c == '\u0153') {
                    out[s + i] = (byte) -100;
                } else if (c == -215267093) {
                    out[s + i] = (byte) 1591591542;
                } else if (1045138044 == c) {
                    out[i + s] = (byte) 1848425723;
                } else {
                    out[s + i] = (byte) '?';
                }
            } else {
                out[(i + s)] = (byte) c;
            }
        }
        return count;
    }

    // Encodes the chars from len up to inLen as CP-1252 into out at offset s; returns the count written.
    public static int encodeCp1252(final CharSequence in, int len, final int inLen, byte[] out, int s) {
        int count = inLen - len;
        for (int i = 0; i < count; i++) {
            char c = in.charAt((i + len));
            if ((c <= 0 || c >= 128) && (c < 160 || c > 255)) {
                if ('\u20ac' == c) {
                    out[s + i] = -128;
                } else if (c == '\u201a') {
                    out[i + s] = -126;
                } else if ('\u0192' == c) {
                    out[s + i] = -125;
                } else if ('\u201e' == c) {
                    out[i + s] = -124;
                } else if ('\u2026' == c) {
                    out[i + s] = -123;
                } else if ('\u2020' == c) {
                    out[i + s] = -122;
                } else if ('\u2021' == c) {
                    out[s + i] = -121;
                } else if (c == '\u02c6') {
                    out[s + i] = -120;
                } else if ('\u2030' == c) {
                    out[s + i] = -119;
                } else if (c == '\u0160') {
                    out[s + i] = -118;
                } else if (c == '\u2039') {
                    out[i + s] = -117;
                } else if (c == '\u0152') {
                    out[s + i] = -116;
                } else if ('\u017d' == c) {
                    out[s + i] = -114;
                } else if (c == '\u2018') {
                    out[i + s] = -111;
                } else if (c == '\u2019') {
                    out[i + s] = -110;
                } else if (c == '\u201c') {
                    out[i + s] = -109;
                } else if (c == '\u201d') {
                    out[s + i] = -108;
                } else if (c == '\u2022') {
                    out[s + i] = -107;
                } else if ('\u2013' == c) {
                    out[i + s] = -106;
                } else if (c == '\u2014') {
                    out[s + i] = -105;
                } else if ('\u02dc' == c) {
                    out[i + s] = -104;
                } else if ('\u2122' == c) {
                    out[i + s] = -103;
                } else if (c == '\u0161') {
                    out[i + s] = -102;
                } else if (c == '\u203a') {
                    out[s + i] = -101;
                } else if (c == '\u0153') {
                    out[s + i] = -100;
                } else if (c == '\u017e') {
                    out[s + i] = -98;
                } else if ('\u0178' == c) {
                    out[i + s] = -97;
                } else {
                    out[s + i] = '?';
                }
            } else {
                out[(i + s)] = (byte) c;
            }
        }
        return count;
    }

    // Adds a location with the given id, type and rotation on a tile to the scene and its clipping data.
    static final void addLoc(int chunkRow, int chunkCol, int subX, int subZ, int offsetX, int loctype, CollisionMap collisionMap, TileDecoration model, int lod) {
        try {
            if (client.lowMemory) {
                if (lod >= -148618358) {
                    throw new IllegalStateException();
                }

                if (0 == (Scene.tileFlags[0][chunkCol][subX] & 2)) {
                    if (0 != (Scene.tileFlags[chunkRow][chunkCol][subX] & 0x10)) {
                        if (lod >= -148618358) {
                            return;
                        }
                        return;
                    }

                    int visiblePlane;
                    if ((Scene.tileFlags[chunkRow][chunkCol][subX] & 8) != 0) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        visiblePlane = 0;
                    } else if (chunkRow > 0) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (0 != (Scene.tileFlags[1][chunkCol][subX] & 2)) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            visiblePlane = chunkRow - 1;
                        } else {
                            visiblePlane = chunkRow;
                        }
                    } else {
                        visiblePlane = chunkRow;
                    }

                    if (-378734657 * client.loadedPlane != visiblePlane) {
                        if (lod >= -148618358) {
                            return;
                        }
                        return;
                    }
                }
            }

            if (chunkRow < 853057033 * Scene.minLevel) {
                if (lod >= -148618358) {
                    return;
                }
                Scene.minLevel = chunkRow * -774746055;
            }

            ObjectDefinition2 definition = EntityUtil.loadDefinition(subZ, -814281546);
            int local_width;
            int local_height;
            if (1 != offsetX && 3 != offsetX) {
                local_width = -1845540741 * definition.sizeX;
                local_height = -1180477837 * definition.sizeY;
            } else {
                local_width = -1180477837 * definition.sizeY;
                local_height = definition.sizeX * -1845540741;
            }

            int local_x1;
            int local_x2;
            if (chunkCol + local_width <= 104) {
                local_x1 = (local_width >> 1) + chunkCol;
                local_x2 = (local_width + 1 >> 1) + chunkCol;
            } else {
                local_x1 = chunkCol;
                local_x2 = 1 + chunkCol;
            }

            int local_y1;
            int local_y2;
            if (subX + local_height <= 104) {
                if (lod >= -148618358) {
                    throw new IllegalStateException();
                }

                local_y1 = subX + (local_height >> 1);
                local_y2 = subX + (1 + local_height >> 1);
            } else {
                local_y1 = subX;
                local_y2 = 1 + subX;
            }

            int[][] heights = Scene.tileHeights[chunkRow];
            int averageHeight = heights[local_x2][local_y1] + heights[local_x1][local_y1] + heights[local_x1][local_y2] + heights[local_x2][local_y2] >> 2;
            int shiftedLocalX = (chunkCol << 7) + (local_width << 6);
            int shiftedLocalY = (subX << 7) + (local_height << 6);
            int tag = (subZ << 14) + (chunkCol + (subX << 7)) + 1073741824;

            if (-2084334569 * definition.interactType == 0) {
                if (lod >= -148618358) {
                    throw new IllegalStateException();
                }

                tag -= Integer.MIN_VALUE;
            }

            int config = loctype + (offsetX << 6);
            if (-2011693447 * definition.configFlag == 1) {
                if (lod >= -148618358) {
                    throw new IllegalStateException();
                }

                config += 256;
            }

            if (definition.hasAmbientSound(-1377654678)) {
                if (lod >= -148618358) {
                    throw new IllegalStateException();
                }

                AmbientSound sound = new AmbientSound();
                sound.groupId = -2004903101 * chunkRow;
                sound.minX = 1467018880 * chunkCol;
                sound.minY = subX * 1313838464;
                int soundSizeX = definition.sizeX * -1845540741;
                int soundSizeY = definition.sizeY * -1180477837;
                if (offsetX != 1) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    if (3 == offsetX) {
                        soundSizeX = -1180477837 * definition.sizeY;
                        soundSizeY = -1845540741 * definition.sizeX;
                    }
                } else {
                    soundSizeX = -1180477837 * definition.sizeY;
                    soundSizeY = -1845540741 * definition.sizeX;
                }

                sound.maxX = (chunkCol + soundSizeX) * 1834344576;
                sound.maxY = -1128259712 * (soundSizeY + subX);
                sound.soundId = 2102755829 * definition.ambientSoundId;
                sound.radius = definition.ambientRadius * -1911380864;
                sound.minDelay = definition.minAmbientDelay * -1006950723;
                sound.maxDelay = definition.maxAmbientDelay * -954559551;
                sound.soundIds = definition.ambientSoundIds;
                if (null != definition.transforms) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    sound.loader = definition;
                    sound.applyConfigChecked(1086992453);
                }

                AmbientSound.sources.addTail(sound);
                if (sound.soundIds != null) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    sound.delay = (sound.minDelay * 500567771 + (int) (Math.random() * (sound.maxDelay * 2132031219 - sound.minDelay * 500567771))) * 305394431;
                }
            }

            if (22 == loctype) {
                if (lod >= -148618358) {
                    return;
                }

                if (client.lowMemory) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    if (definition.interactType * -2084334569 == 0) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (1 != 1980694527 * definition.clipType && !definition.alwaysDraw) {
                            if (lod >= -148618358) {
                                return;
                            }
                            return;
                        }
                    }
                }

                BaseSprite groundEntity;
                if (-1 == definition.animationId * -739583571) {
                    if (lod >= -148618358) {
                        return;
                    }

                    if (null == definition.transforms) {
                        groundEntity = definition.getModel(22, offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -1970588667);
                        collisionMap.addGroundDecoration(chunkRow, chunkCol, subX, averageHeight, groundEntity, tag, config);
                        if (1980694527 * definition.clipType == 1) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            if (model != null) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                model.markOccupied(chunkCol, subX, (short) 9515);
                            }
                        }

                        return;
                    }
                }

                groundEntity = new ErrorWrapper(subZ, 22, offsetX, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                collisionMap.addGroundDecoration(chunkRow, chunkCol, subX, averageHeight, groundEntity, tag, config);
                if (1980694527 * definition.clipType == 1) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    if (model != null) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        model.markOccupied(chunkCol, subX, (short) 9515);
                    }
                }

                return;
            }

            if (10 != loctype && loctype != 11) {
                if (loctype >= 12) {
                    BaseSprite objectEntity;
                    if (-739583571 * definition.animationId == -1) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (definition.transforms == null) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            objectEntity = definition.getModel(loctype, offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -2076373905);
                            collisionMap.addObject(chunkRow, chunkCol, subX, averageHeight, 1, 1, objectEntity, 0, tag, config);
                            if (loctype >= 12) {
                                if (lod >= -148618358) {
                                    return;
                                }

                                if (loctype <= 17) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    if (13 != loctype) {
                                        if (lod >= -148618358) {
                                            return;
                                        }

                                        if (chunkRow > 0) {
                                            if (lod >= -148618358) {
                                                return;
                                            }

                                            Tint.occluderFlags[chunkRow][chunkCol][subX] |= 2340;
                                        }
                                    }
                                }
                            }

                            if (0 != 1980694527 * definition.clipType) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (model != null) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    model.fillAreaChecked(chunkCol, subX, local_width, local_height, definition.blocksProjectiles, -1653361358);
                                }
                            }

                            return;
                        }
                    }

                    objectEntity = new ErrorWrapper(subZ, loctype, offsetX, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                    collisionMap.addObject(chunkRow, chunkCol, subX, averageHeight, 1, 1, objectEntity, 0, tag, config);
                    if (loctype >= 12) {
                        if (lod >= -148618358) {
                            return;
                        }

                        if (loctype <= 17) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            if (13 != loctype) {
                                if (lod >= -148618358) {
                                    return;
                                }

                                if (chunkRow > 0) {
                                    if (lod >= -148618358) {
                                        return;
                                    }

                                    Tint.occluderFlags[chunkRow][chunkCol][subX] |= 2340;
                                }
                            }
                        }
                    }

                    if (0 != 1980694527 * definition.clipType) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (model != null) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            model.fillAreaChecked(chunkCol, subX, local_width, local_height, definition.blocksProjectiles, -1653361358);
                        }
                    }

                    return;
                }

                BaseSprite wallEntity;
                if (loctype == 0) {
                    if (lod >= -148618358) {
                        return;
                    }

                    if (definition.animationId * -739583571 == -1) {
                        if (lod >= -148618358) {
                            return;
                        }

                        if (null == definition.transforms) {
                            wallEntity = definition.getModel(0, offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -1913559594);
                            collisionMap.addWall(chunkRow, chunkCol, subX, averageHeight, wallEntity, null, Scene.WALL_FLAGS[offsetX], 0, tag, config);
                            if (0 == offsetX) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (definition.castsShadow) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Scene.tileShadows[chunkRow][chunkCol][subX] = 50;
                                    Scene.tileShadows[chunkRow][chunkCol][subX + 1] = 50;
                                }

                                if (definition.occludes) {
                                    Tint.occluderFlags[chunkRow][chunkCol][subX] |= 585;
                                }
                            } else if (1 == offsetX) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (definition.castsShadow) {
                                    if (lod >= -148618358) {
                                        return;
                                    }

                                    Scene.tileShadows[chunkRow][chunkCol][subX + 1] = 50;
                                    Scene.tileShadows[chunkRow][1 + chunkCol][subX + 1] = 50;
                                }

                                if (definition.occludes) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Tint.occluderFlags[chunkRow][chunkCol][subX + 1] |= 1170;
                                }
                            } else if (offsetX == 2) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (definition.castsShadow) {
                                    Scene.tileShadows[chunkRow][chunkCol + 1][subX] = 50;
                                    Scene.tileShadows[chunkRow][chunkCol + 1][1 + subX] = 50;
                                }

                                if (definition.occludes) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Tint.occluderFlags[chunkRow][1 + chunkCol][subX] |= 585;
                                }
                            } else if (3 == offsetX) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (definition.castsShadow) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Scene.tileShadows[chunkRow][chunkCol][subX] = 50;
                                    Scene.tileShadows[chunkRow][chunkCol + 1][subX] = 50;
                                }

                                if (definition.occludes) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Tint.occluderFlags[chunkRow][chunkCol][subX] |= 1170;
                                }
                            }

                            if (1980694527 * definition.clipType != 0) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (model != null) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    model.markBlockEdgesChecked(chunkCol, subX, loctype, offsetX, definition.blocksProjectiles, 2083159043);
                                }
                            }

                            if (-477893963 * definition.decorationOffset != 16) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                collisionMap.setDecorationOffset(chunkRow, chunkCol, subX, definition.decorationOffset * -477893963);
                            }

                            return;
                        }
                    }

                    wallEntity = new ErrorWrapper(subZ, 0, offsetX, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                    collisionMap.addWall(chunkRow, chunkCol, subX, averageHeight, wallEntity, null, Scene.WALL_FLAGS[offsetX], 0, tag, config);
                    if (0 == offsetX) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (definition.castsShadow) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Scene.tileShadows[chunkRow][chunkCol][subX] = 50;
                            Scene.tileShadows[chunkRow][chunkCol][subX + 1] = 50;
                        }

                        if (definition.occludes) {
                            Tint.occluderFlags[chunkRow][chunkCol][subX] |= 585;
                        }
                    } else if (1 == offsetX) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (definition.castsShadow) {
                            if (lod >= -148618358) {
                                return;
                            }

                            Scene.tileShadows[chunkRow][chunkCol][subX + 1] = 50;
                            Scene.tileShadows[chunkRow][1 + chunkCol][subX + 1] = 50;
                        }

                        if (definition.occludes) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Tint.occluderFlags[chunkRow][chunkCol][subX + 1] |= 1170;
                        }
                    } else if (offsetX == 2) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (definition.castsShadow) {
                            Scene.tileShadows[chunkRow][chunkCol + 1][subX] = 50;
                            Scene.tileShadows[chunkRow][chunkCol + 1][1 + subX] = 50;
                        }

                        if (definition.occludes) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Tint.occluderFlags[chunkRow][1 + chunkCol][subX] |= 585;
                        }
                    } else if (3 == offsetX) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (definition.castsShadow) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Scene.tileShadows[chunkRow][chunkCol][subX] = 50;
                            Scene.tileShadows[chunkRow][chunkCol + 1][subX] = 50;
                        }

                        if (definition.occludes) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Tint.occluderFlags[chunkRow][chunkCol][subX] |= 1170;
                        }
                    }

                    if (1980694527 * definition.clipType != 0) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (model != null) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            model.markBlockEdgesChecked(chunkCol, subX, loctype, offsetX, definition.blocksProjectiles, 2083159043);
                        }
                    }

                    if (-477893963 * definition.decorationOffset != 16) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        collisionMap.setDecorationOffset(chunkRow, chunkCol, subX, definition.decorationOffset * -477893963);
                    }

                    return;
                }

                if (1 == loctype) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    if (-739583571 * definition.animationId == -1 && null == definition.transforms) {
                        if (lod >= -148618358) {
                            return;
                        }

                        wallEntity = definition.getModel(1, offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -1920119621);
                    } else {
                        wallEntity = new ErrorWrapper(subZ, 1, offsetX, chunkRow, chunkCol, subX, -739583571 * definition.animationId, true, null);
                    }

                    collisionMap.addWall(chunkRow, chunkCol, subX, averageHeight, wallEntity, null, Scene.FLAG_BITS[offsetX], 0, tag, config);
                    if (definition.castsShadow) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (offsetX == 0) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Scene.tileShadows[chunkRow][chunkCol][subX + 1] = 50;
                        } else if (1 == offsetX) {
                            Scene.tileShadows[chunkRow][1 + chunkCol][1 + subX] = 50;
                        } else if (offsetX == 2) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Scene.tileShadows[chunkRow][chunkCol + 1][subX] = 50;
                        } else if (offsetX == 3) {
                            if (lod >= -148618358) {
                                return;
                            }

                            Scene.tileShadows[chunkRow][chunkCol][subX] = 50;
                        }
                    }

                    if (0 != definition.clipType * 1980694527) {
                        if (lod >= -148618358) {
                            return;
                        }

                        if (model != null) {
                            if (lod >= -148618358) {
                                return;
                            }

                            model.markBlockEdgesChecked(chunkCol, subX, loctype, offsetX, definition.blocksProjectiles, 2094456213);
                        }
                    }

                    return;
                }

                if (2 == loctype) {
                    int secondRotation = offsetX + 1 & 3;
                    BaseSprite firstWall;
                    BaseSprite secondWall;
                    if (-1 == definition.animationId * -739583571) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (null == definition.transforms) {
                            if (lod >= -148618358) {
                                return;
                            }

                            firstWall = definition.getModel(2, 4 + offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -1928236398);
                            secondWall = definition.getModel(2, secondRotation, heights, shiftedLocalX, averageHeight, shiftedLocalY, -2025359226);
                            collisionMap.addWall(chunkRow, chunkCol, subX, averageHeight, firstWall, secondWall, Scene.WALL_FLAGS[offsetX], Scene.WALL_FLAGS[secondRotation], tag, config);
                            if (definition.occludes) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (offsetX == 0) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Tint.occluderFlags[chunkRow][chunkCol][subX] |= 585;
                                    Tint.occluderFlags[chunkRow][chunkCol][subX + 1] |= 1170;
                                } else if (offsetX == 1) {
                                    if (lod >= -148618358) {
                                        return;
                                    }

                                    Tint.occluderFlags[chunkRow][chunkCol][subX + 1] |= 1170;
                                    Tint.occluderFlags[chunkRow][chunkCol + 1][subX] |= 585;
                                } else if (2 == offsetX) {
                                    Tint.occluderFlags[chunkRow][chunkCol + 1][subX] |= 585;
                                    Tint.occluderFlags[chunkRow][chunkCol][subX] |= 1170;
                                } else if (3 == offsetX) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Tint.occluderFlags[chunkRow][chunkCol][subX] |= 1170;
                                    Tint.occluderFlags[chunkRow][chunkCol][subX] |= 585;
                                }
                            }

                            if (definition.clipType * 1980694527 != 0) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (model != null) {
                                    if (lod >= -148618358) {
                                        return;
                                    }

                                    model.markBlockEdgesChecked(chunkCol, subX, loctype, offsetX, definition.blocksProjectiles, 2090169454);
                                }
                            }

                            if (-477893963 * definition.decorationOffset != 16) {
                                collisionMap.setDecorationOffset(chunkRow, chunkCol, subX, -477893963 * definition.decorationOffset);
                            }

                            return;
                        }
                    }

                    firstWall = new ErrorWrapper(subZ, 2, 4 + offsetX, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                    secondWall = new ErrorWrapper(subZ, 2, secondRotation, chunkRow, chunkCol, subX, -739583571 * definition.animationId, true, null);
                    collisionMap.addWall(chunkRow, chunkCol, subX, averageHeight, firstWall, secondWall, Scene.WALL_FLAGS[offsetX], Scene.WALL_FLAGS[secondRotation], tag, config);
                    if (definition.occludes) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (offsetX == 0) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Tint.occluderFlags[chunkRow][chunkCol][subX] |= 585;
                            Tint.occluderFlags[chunkRow][chunkCol][subX + 1] |= 1170;
                        } else if (offsetX == 1) {
                            if (lod >= -148618358) {
                                return;
                            }

                            Tint.occluderFlags[chunkRow][chunkCol][subX + 1] |= 1170;
                            Tint.occluderFlags[chunkRow][chunkCol + 1][subX] |= 585;
                        } else if (2 == offsetX) {
                            Tint.occluderFlags[chunkRow][chunkCol + 1][subX] |= 585;
                            Tint.occluderFlags[chunkRow][chunkCol][subX] |= 1170;
                        } else if (3 == offsetX) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Tint.occluderFlags[chunkRow][chunkCol][subX] |= 1170;
                            Tint.occluderFlags[chunkRow][chunkCol][subX] |= 585;
                        }
                    }

                    if (definition.clipType * 1980694527 != 0) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (model != null) {
                            if (lod >= -148618358) {
                                return;
                            }

                            model.markBlockEdgesChecked(chunkCol, subX, loctype, offsetX, definition.blocksProjectiles, 2090169454);
                        }
                    }

                    if (-477893963 * definition.decorationOffset != 16) {
                        collisionMap.setDecorationOffset(chunkRow, chunkCol, subX, -477893963 * definition.decorationOffset);
                    }

                    return;
                }

                if (loctype == 3) {
                    if (lod >= -148618358) {
                        return;
                    }

                    BaseSprite cornerEntity;
                    if (-1 == definition.animationId * -739583571) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (null == definition.transforms) {
                            cornerEntity = definition.getModel(3, offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -2107596852);
                            collisionMap.addWall(chunkRow, chunkCol, subX, averageHeight, cornerEntity, null, Scene.FLAG_BITS[offsetX], 0, tag, config);
                            if (definition.castsShadow) {
                                if (lod >= -148618358) {
                                    return;
                                }

                                if (0 == offsetX) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Scene.tileShadows[chunkRow][chunkCol][subX + 1] = 50;
                                } else if (offsetX == 1) {
                                    if (lod >= -148618358) {
                                        return;
                                    }

                                    Scene.tileShadows[chunkRow][chunkCol + 1][1 + subX] = 50;
                                } else if (offsetX == 2) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Scene.tileShadows[chunkRow][chunkCol + 1][subX] = 50;
                                } else if (3 == offsetX) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    Scene.tileShadows[chunkRow][chunkCol][subX] = 50;
                                }
                            }

                            if (1980694527 * definition.clipType != 0) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (null != model) {
                                    if (lod >= -148618358) {
                                        return;
                                    }

                                    model.markBlockEdgesChecked(chunkCol, subX, loctype, offsetX, definition.blocksProjectiles, 2105995079);
                                }
                            }

                            return;
                        }
                    }

                    cornerEntity = new ErrorWrapper(subZ, 3, offsetX, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                    collisionMap.addWall(chunkRow, chunkCol, subX, averageHeight, cornerEntity, null, Scene.FLAG_BITS[offsetX], 0, tag, config);
                    if (definition.castsShadow) {
                        if (lod >= -148618358) {
                            return;
                        }

                        if (0 == offsetX) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Scene.tileShadows[chunkRow][chunkCol][subX + 1] = 50;
                        } else if (offsetX == 1) {
                            if (lod >= -148618358) {
                                return;
                            }

                            Scene.tileShadows[chunkRow][chunkCol + 1][1 + subX] = 50;
                        } else if (offsetX == 2) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Scene.tileShadows[chunkRow][chunkCol + 1][subX] = 50;
                        } else if (3 == offsetX) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            Scene.tileShadows[chunkRow][chunkCol][subX] = 50;
                        }
                    }

                    if (1980694527 * definition.clipType != 0) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (null != model) {
                            if (lod >= -148618358) {
                                return;
                            }

                            model.markBlockEdgesChecked(chunkCol, subX, loctype, offsetX, definition.blocksProjectiles, 2105995079);
                        }
                    }

                    return;
                }

                if (9 == loctype) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    BaseSprite diagonalEntity;
                    if (-739583571 * definition.animationId == -1) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (definition.transforms == null) {
                            if (lod >= -148618358) {
                                return;
                            }

                            diagonalEntity = definition.getModel(loctype, offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -1972449980);
                            collisionMap.addObject(chunkRow, chunkCol, subX, averageHeight, 1, 1, diagonalEntity, 0, tag, config);
                            if (definition.clipType * 1980694527 != 0) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                if (null != model) {
                                    if (lod >= -148618358) {
                                        throw new IllegalStateException();
                                    }

                                    model.fillAreaChecked(chunkCol, subX, local_width, local_height, definition.blocksProjectiles, 345354540);
                                }
                            }

                            if (definition.decorationOffset * -477893963 != 16) {
                                if (lod >= -148618358) {
                                    throw new IllegalStateException();
                                }

                                collisionMap.setDecorationOffset(chunkRow, chunkCol, subX, -477893963 * definition.decorationOffset);
                            }

                            return;
                        }
                    }

                    diagonalEntity = new ErrorWrapper(subZ, loctype, offsetX, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                    collisionMap.addObject(chunkRow, chunkCol, subX, averageHeight, 1, 1, diagonalEntity, 0, tag, config);
                    if (definition.clipType * 1980694527 != 0) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (null != model) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            model.fillAreaChecked(chunkCol, subX, local_width, local_height, definition.blocksProjectiles, 345354540);
                        }
                    }

                    if (definition.decorationOffset * -477893963 != 16) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        collisionMap.setDecorationOffset(chunkRow, chunkCol, subX, -477893963 * definition.decorationOffset);
                    }

                    return;
                }

                if (4 == loctype) {
                    if (lod >= -148618358) {
                        return;
                    }

                    BaseSprite decorationEntity;
                    if (definition.animationId * -739583571 == -1) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (null == definition.transforms) {
                            decorationEntity = definition.getModel(4, offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -1969389842);
                            collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, decorationEntity, null, Scene.WALL_FLAGS[offsetX], 0, 0, 0, tag, config);
                            return;
                        }
                    }

                    decorationEntity = new ErrorWrapper(subZ, 4, offsetX, chunkRow, chunkCol, subX, -739583571 * definition.animationId, true, null);
                    collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, decorationEntity, null, Scene.WALL_FLAGS[offsetX], 0, 0, 0, tag, config);
                    return;
                }

                if (5 == loctype) {
                    int decorationOffset = 16;
                    int wallTag = collisionMap.getWallTag(chunkRow, chunkCol, subX);
                    if (wallTag != 0) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        decorationOffset = EntityUtil.loadDefinition(wallTag >> 14 & 0x7fff, -814281546).decorationOffset * -477893963;
                    }

                    BaseSprite decorationEntity;
                    if (-1 == definition.animationId * -739583571) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (definition.transforms == null) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            decorationEntity = definition.getModel(4, offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -2082125795);
                            collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, decorationEntity, null, Scene.WALL_FLAGS[offsetX], 0, Scene.DIRECTION_DX[offsetX] * decorationOffset, decorationOffset * Scene.DIRECTION_DY[offsetX], tag, config);
                            return;
                        }
                    }

                    decorationEntity = new ErrorWrapper(subZ, 4, offsetX, chunkRow, chunkCol, subX, -739583571 * definition.animationId, true, null);
                    collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, decorationEntity, null, Scene.WALL_FLAGS[offsetX], 0, Scene.DIRECTION_DX[offsetX] * decorationOffset, decorationOffset * Scene.DIRECTION_DY[offsetX], tag, config);
                    return;
                }

                if (6 == loctype) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    int decorationOffset = 8;
                    int wallTag = collisionMap.getWallTag(chunkRow, chunkCol, subX);
                    if (0 != wallTag) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        decorationOffset = EntityUtil.loadDefinition(wallTag >> 14 & 0x7fff, -814281546).decorationOffset * -477893963 / 2;
                    }

                    BaseSprite decorationEntity;
                    if (-1 == definition.animationId * -739583571) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (null == definition.transforms) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            decorationEntity = definition.getModel(4, 4 + offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -2052706171);
                            collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, decorationEntity, null, 256, offsetX, decorationOffset * Scene.DIAG_DX[offsetX], Scene.DIAG_DY[offsetX] * decorationOffset, tag, config);
                            return;
                        }
                    }

                    decorationEntity = new ErrorWrapper(subZ, 4, 4 + offsetX, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                    collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, decorationEntity, null, 256, offsetX, decorationOffset * Scene.DIAG_DX[offsetX], Scene.DIAG_DY[offsetX] * decorationOffset, tag, config);
                    return;
                }

                if (loctype == 7) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    int oppositeRotation = offsetX + 2 & 3;
                    BaseSprite decorationEntity;
                    if (definition.animationId * -739583571 == -1) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        if (null == definition.transforms) {
                            decorationEntity = definition.getModel(4, 4 + oppositeRotation, heights, shiftedLocalX, averageHeight, shiftedLocalY, -2126663214);
                            collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, decorationEntity, null, 256, oppositeRotation, 0, 0, tag, config);
                            return;
                        }
                    }

                    decorationEntity = new ErrorWrapper(subZ, 4, 4 + oppositeRotation, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                    collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, decorationEntity, null, 256, oppositeRotation, 0, 0, tag, config);
                    return;
                }

                if (8 == loctype) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    int decorationOffset = 8;
                    int wallTag = collisionMap.getWallTag(chunkRow, chunkCol, subX);
                    if (wallTag != 0) {
                        if (lod >= -148618358) {
                            return;
                        }

                        decorationOffset = EntityUtil.loadDefinition(wallTag >> 14 & 0x7fff, -814281546).decorationOffset * -477893963 / 2;
                    }

                    int oppositeRotation = 2 + offsetX & 3;
                    BaseSprite firstDecoration;
                    BaseSprite secondDecoration;
                    if (-1 == definition.animationId * -739583571) {
                        if (lod >= -148618358) {
                            return;
                        }

                        if (null == definition.transforms) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            firstDecoration = definition.getModel(4, 4 + offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -2005723421);
                            secondDecoration = definition.getModel(4, 4 + oppositeRotation, heights, shiftedLocalX, averageHeight, shiftedLocalY, -2008868433);
                            collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, firstDecoration, secondDecoration, 256, offsetX, decorationOffset * Scene.DIAG_DX[offsetX], decorationOffset * Scene.DIAG_DY[offsetX], tag, config);
                            return;
                        }
                    }

                    firstDecoration = new ErrorWrapper(subZ, 4, 4 + offsetX, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                    secondDecoration = new ErrorWrapper(subZ, 4, 4 + oppositeRotation, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
                    collisionMap.addWallDecoration(chunkRow, chunkCol, subX, averageHeight, firstDecoration, secondDecoration, 256, offsetX, decorationOffset * Scene.DIAG_DX[offsetX], decorationOffset * Scene.DIAG_DY[offsetX], tag, config);
                    return;
                }

                return;
            }

            BaseSprite objectEntity;
            resolved: {
                if (-1 == -739583571 * definition.animationId) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    if (null == definition.transforms) {
                        objectEntity = definition.getModel(10, offsetX, heights, shiftedLocalX, averageHeight, shiftedLocalY, -2128607932);
                        break resolved;
                    }
                }

                objectEntity = new ErrorWrapper(subZ, 10, offsetX, chunkRow, chunkCol, subX, definition.animationId * -739583571, true, null);
            }

            if (null != objectEntity) {
                if (lod >= -148618358) {
                    return;
                }

                int diagonalFlag = 0;
                if (11 == loctype) {
                    if (lod >= -148618358) {
                        throw new IllegalStateException();
                    }

                    diagonalFlag = 256;
                }

                if (collisionMap.addObject(chunkRow, chunkCol, subX, averageHeight, local_width, local_height, objectEntity, diagonalFlag, tag, config)) {
                    if (lod >= -148618358) {
                        return;
                    }

                    if (definition.castsShadow) {
                        if (lod >= -148618358) {
                            throw new IllegalStateException();
                        }

                        int shadow = 15;
                        if (objectEntity instanceof Renderable) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            shadow = ((Renderable) objectEntity).getHeight() / 4;
                            if (shadow > 30) {
                                if (lod >= -148618358) {
                                    return;
                                }

                                shadow = 30;
                            }
                        }

                        for (int dx = 0; dx <= local_width; ++dx) {
                            if (lod >= -148618358) {
                                throw new IllegalStateException();
                            }

                            for (int dy = 0; dy <= local_height; ++dy) {
                                if (shadow > Scene.tileShadows[chunkRow][chunkCol + dx][subX + dy]) {
                                    Scene.tileShadows[chunkRow][chunkCol + dx][subX + dy] = (byte) shadow;
                                }
                            }
                        }
                    }
                }
            }

            if (1980694527 * definition.clipType != 0) {
                if (lod >= -148618358) {
                    throw new IllegalStateException();
                }

                if (null != model) {
                    model.fillAreaChecked(chunkCol, subX, local_width, local_height, definition.blocksProjectiles, 996994738);
                }
            }

            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("").append(')').toString());
        }
    }

    // Decodes CP-1252 bytes, skipping zero bytes.
    public static String decodeCp1252(final byte[] bytes, int base, final int count) {
        char[] buf = new char[count];
        int n;
        int c;
        char c2;
        for (n = 0, c = 0; c < count; c++) {
            int ch = bytes[c + base] & 0xff;
            if (0 != ch) {
                if (ch >= 128 && ch < 160) {
                    c2 = CP1252_HIGH_CHARS[ch - 128];
                    if ('\u0000' == c2) {
                        c2 = 63;
                    }

                    ch = c2;
                }
                buf[n++] = (char) ch;
            }
        }
        return new String(buf, 0, n);
    }

    public static String decodeCp1252Masked(final byte[] bytes, int start, final int count) {
        char[] buffer = new char[count];
        int offset;
        int position;
        int high;
        for (offset = 0, position = 0; position < count; position++) {
            int value = bytes[position + start] & 0xff;
            if (0 != value) {
                if (value >= 128 && value < 160) {
                    high = CP1252_HIGH_CHARS[value - 128];
                    if (0 == high) {
                        high = 63;
                    }

                    value = high;
                }
                buffer[offset++] = (char) value;
            }
        }
        return new String(buffer, 0, offset);
    }

    public static String decodeCp1252Text(final byte[] input, int base, final int count) {
        char[] result = new char[count];
        int x;
        int position;
        char mapped;
        for (x = 0, position = 0; position < count; position++) {
            int value = input[position + base] & 0xff;
            if (0 != value) {
                if (value >= 128 && value < 160) {
                    mapped = CP1252_HIGH_CHARS[value - 128];
                    if ('\u0000' == mapped) {
                        mapped = 63;
                    }

                    value = mapped;
                }
                result[x++] = (char) value;
            }
        }
        return new String(result, 0, x);
    }

    public static String decodeCp1252Chars(final byte[] inputBytes, int position, final int limit) {
        char[] resultBuffer = new char[limit];
        int x;
        int index;
        char replacement;
        for (x = 0, index = 0; index < limit; index++) {
            int code = inputBytes[index + position] & 0xff;
            if (0 != code) {
                if (code >= 128 && code < 160) {
                    replacement = CP1252_HIGH_CHARS[code - 128];
                    if ('\u0000' == replacement) {
                        replacement = 63;
                    }

                    code = replacement;
                }
                resultBuffer[x++] = (char) code;
            }
        }
        return new String(resultBuffer, 0, x);
    }

    public static int encodeCp1252Bytes(final CharSequence input, int position, final int length, byte[] output, int offset) {
        int count = length - position;
        for (int i = 0; i < count; i++) {
            char c = input.charAt(i + position);
            if ((c <= 0 || c >= '\u0080') && (c < '\u00a0' || c > 255)) {
                if ('\u20ac' == c) {
                    output[offset + i] = -128;
                } else if (c == '\u201a') {
                    output[i + offset] = -126;
                } else if ('\u0192' == c) {
                    output[offset + i] = -125;
                } else if ('\u201e' == c) {
                    output[i + offset] = -124;
                } else if ('\u2026' == c) {
                    output[i + offset] = -123;
                } else if ('\u2020' == c) {
                    output[i + offset] = -122;
                } else if ('\u2021' == c) {
                    output[offset + i] = -121;
                } else if (c == '\u02c6') {
                    output[offset + i] = -120;
                } else if ('\u2030' == c) {
                    output[offset + i] = -119;
                } else if (c == '\u0160') {
                    output[offset + i] = -118;
                } else if (c == '\u2039') {
                    output[i + offset] = -117;
                } else if (c == '\u0152') {
                    output[offset + i] = -116;
                } else if ('\u017d' == c) {
                    output[offset + i] = -114;
                } else if (c == '\u2018') {
                    output[i + offset] = -111;
                } else if (c == '\u2019') {
                    output[i + offset] = -110;
                } else if (c == '\u201c') {
                    output[i + offset] = -109;
                } else if (c == '\u201d') {
                    output[offset + i] = -108;
                } else if (c == '\u2022') {
                    output[offset + i] = -107;
                } else if ('\u2013' == c) {
                    output[i + offset] = -106;
                } else if (c == '\u2014') {
                    output[offset + i] = -105;
                } else if ('\u02dc' == c) {
                    output[i + offset] = -104;
                } else if ('\u2122' == c) {
                    output[i + offset] = -103;
                } else if (c == '\u0161') {
                    output[i + offset] = -102;
                } else if (c == '\u203a') {
                    output[offset + i] = -101;
                } else if (c == '\u0153') {
                    output[offset + i] = -100;
                } else if (c == '\u017e') {
                    output[offset + i] = -98;
                } else if ('\u0178' == c) {
                    output[i + offset] = -97;
                } else {
                    output[offset + i] = 63;
                }
            } else {
                output[(i + offset)] = (byte) c;
            }
        }
        return count;
    }
}
