/*
 * Stand-in for the host's native VM channel API (com.oracle.cvm.channel): in-process channels.
 */
package com.oracle.cvm.channel;

public interface VMMessageHeader
{
  int getPriority();
}
