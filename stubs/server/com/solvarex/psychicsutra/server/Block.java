// Part of the replacement backend standing in for the app's server: a stored block.
package com.solvarex.psychicsutra.server;

/**
 * An advisor's block of a client (seed key "blocks"; ClientRoutes blocks and unblocks): the
 * client cannot write to the advisor until unblocked, and may ask the advisor to unblock.
 */
public class Block {
    public int psychicId;
    public int clientId;
    public String reason;
    /** yyyy-MM-dd HH:mm */
    public String blockedAt;
    public boolean unblockRequest;
    public String messageToAdvisor;
    /** yyyy-MM-dd HH:mm, null before any request. */
    public String unblockRequestAt;
}
