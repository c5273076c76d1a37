package ru.dralerix.vku.Models.Shazam;

/**
 * One action of a track, store or hub entry. Nothing reads its fields.
 */
public class Action {
}
