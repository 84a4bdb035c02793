/*
 * Stand-in for the host's native VM channel API (com.oracle.cvm.channel): in-process channels.
 */
package com.oracle.cvm.channel;

/**
 * A message sent over a VM channel: a header and a body of bytes.
 */
public interface VMMessage
{
  VMMessageHeader getHeader();

  VMMessageBody getBody();
}
