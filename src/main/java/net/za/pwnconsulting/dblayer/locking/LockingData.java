package net.za.pwnconsulting.dblayer.locking;

/**
 * The data needed to lock a row; XLayerProperties carries one.
 */
public class LockingData {
}
