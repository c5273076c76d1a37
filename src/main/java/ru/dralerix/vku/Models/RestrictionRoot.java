package ru.dralerix.vku.Models;

/**
 * Reply of the restriction popup request. Nothing reads it.
 */
public class RestrictionRoot {
}
