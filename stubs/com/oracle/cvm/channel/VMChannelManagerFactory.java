/*
 * Stand-in for the host's native VM channel API (com.oracle.cvm.channel): in-process channels.
 */
package com.oracle.cvm.channel;

public class VMChannelManagerFactory
{
  private static final VMChannelManager s_manager = new VMChannelManager();

  public static VMChannelManager getChannelManager()
  {
    return s_manager;
  }
}
