/*
 * Stand-in for the host's native VM channel API (com.oracle.cvm.channel): in-process channels.
 */
package com.oracle.cvm.channel;

/**
 * Receives the messages that arrive on one end of a channel.
 */
public interface VMMessageHandler
{
  void handle(VMMessage message);
}
