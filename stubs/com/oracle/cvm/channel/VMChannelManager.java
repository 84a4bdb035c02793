/*
 * Stand-in for the host's native VM channel API (com.oracle.cvm.channel): in-process channels.
 * Each channel id has two ends in this process: the embedded (Java framework) end and the
 * container end.
 */
package com.oracle.cvm.channel;

import java.util.HashMap;
import java.util.Map;

public class VMChannelManager
{
  /** channel id -> {embedded end, container end} */
  private final Map channels = new HashMap();

  VMChannelManager()
  {
  }

  /**
   * @return the embedded end of channel id, created on first use
   */
  public VMChannel getChannel(int id)
  {
    return getEnds(id)[0];
  }

  /**
   * @return the container end of channel id, created on first use
   */
  public VMChannel getContainerChannel(int id)
  {
    return getEnds(id)[1];
  }

  private synchronized VMChannel[] getEnds(int id)
  {
    Integer key = Integer.valueOf(id);
    VMChannel[] ends = (VMChannel[]) channels.get(key);

    if (ends == null)
    {
      ends = VMChannel.createPair(id);
      channels.put(key, ends);
    }
    return ends;
  }
}
