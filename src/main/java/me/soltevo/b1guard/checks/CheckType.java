/*
 * Categories a check is tagged with, exposed through Check.getType.
 */
package me.soltevo.b1guard.checks;

public enum CheckType {
    MOVEMENT,
    COMBAT,
    WORLD,
    PACKET,
    PLAYER
}
