package ru.dralerix.vku.Models;

import java.io.Serializable;

/**
 * A user profile sent alongside audios and playlists. Nothing reads its fields yet; it only rides
 * along in the lists passed to the adapters.
 */
public class Profile implements Serializable {
}
