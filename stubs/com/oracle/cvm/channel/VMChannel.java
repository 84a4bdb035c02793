/*
 * Stand-in for the host's native VM channel API (com.oracle.cvm.channel): in-process channels.
 */
package com.oracle.cvm.channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One end of an in-process duplex channel. A message sent on one end is handed to the handler
 * listening on the other end, each message on a thread of its own, so that a thread blocked
 * waiting for an answer never holds up the answer. Messages that arrive before anyone listens
 * are kept and delivered once a handler starts listening.
 */
public class VMChannel
{
  private final int id;
  private final String side;
  private VMChannel peer;
  private VMMessageHandler handler = null;
  private final List waiting = new ArrayList();

  private VMChannel(int id, String side)
  {
    this.id = id;
    this.side = side;
  }

  /**
   * @return {embedded end, container end} of a new channel
   */
  static VMChannel[] createPair(int id)
  {
    VMChannel embedded = new VMChannel(id, "embedded");
    VMChannel container = new VMChannel(id, "container");

    embedded.peer = container;
    container.peer = embedded;
    return new VMChannel[] { embedded, container };
  }

  public synchronized void startListening(VMMessageHandler handler)
  {
    this.handler = handler;

    for (Iterator it = waiting.iterator(); it.hasNext(); )
    {
      deliver((VMMessage) it.next());
    }
    waiting.clear();
  }

  /**
   * Sends the message to the other end of this channel.
   */
  public void sendMessage(VMMessage message)
  {
    peer.receive(message);
  }

  private synchronized void receive(VMMessage message)
  {
    if (handler == null)
    {
      waiting.add(message);
    }
    else
    {
      deliver(message);
    }
  }

  private void deliver(final VMMessage message)
  {
    final VMMessageHandler h = handler;

    new Thread(new Runnable()
    {
      public void run()
      {
        h.handle(message);
      }
    }, "VMChannel[" + id + "] " + side).start();
  }
}
