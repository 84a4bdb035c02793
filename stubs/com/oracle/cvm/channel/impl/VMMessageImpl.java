/*
 * Stand-in for the host's native VM channel API (com.oracle.cvm.channel): in-process channels.
 */
package com.oracle.cvm.channel.impl;

import com.oracle.cvm.channel.VMMessage;
import com.oracle.cvm.channel.VMMessageBody;
import com.oracle.cvm.channel.VMMessageHeader;

/**
 * A message with its header and body in one object.
 */
public class VMMessageImpl implements VMMessage, VMMessageHeader, VMMessageBody
{
  private final int priority;
  private final byte[] data;

  /**
   * The type and the third and fourth values (the framework passes -1 and 3 for these two) mean
   * something only to the native channel; the in-process channel does not use them.
   */
  public VMMessageImpl(int type, int priority, int unused1, int unused2, byte[] data)
  {
    this.priority = priority;
    this.data = data;
  }

  public VMMessageHeader getHeader()
  {
    return this;
  }

  public VMMessageBody getBody()
  {
    return this;
  }

  public int getPriority()
  {
    return priority;
  }

  public byte[] getData()
  {
    return data;
  }
}
