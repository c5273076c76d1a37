package ru.dralerix.vku.Models;

/**
 * Reply of the token refresh request. Nothing reads it.
 */
public class refreshToken {
}
