/*
 * Keeps one shared FIFO of RequestData. Producers add requests, and a consumer thread blocks until
 * one arrives. Print-immediate requests go to the head, and addRequest splits large payloads into
 * chunks of at most 512 bytes.
 */
package com.norvazo.jpos.request;

import java.util.Vector;

public class RequestQueue {

	private Vector queue = new Vector();
	private static RequestQueue rq;
	
	private static final int bufSize = 512;

	public static RequestQueue getInstance() {
		if (rq == null) {
			rq = new RequestQueue();
		}

		return rq;
	}

	/**
	 * Blocks until enqueue adds an item and notifies, then removes and returns the head.
	 */
	public synchronized RequestData dequeue() throws InterruptedException {
		while (queue.isEmpty()) {
			wait();
		}
		
		RequestData i = (RequestData) queue.firstElement();
		queue.removeElementAt(0);
		
		return i;
	}

	public synchronized void enqueue(RequestData r) {
		if(r.isPrintImmediate())
		{
			// Goes ahead of every waiting item, so a later immediate request is served before an
			// earlier one.
			queue.insertElementAt(r, 0);
		}else{
			queue.addElement(r);
		}
		notify();
	}
	
	public synchronized void clearQueue() {
		queue.removeAllElements();
	}
	
	public synchronized boolean isEmpty()
	{
		return queue.isEmpty();
	}
	 
	public void addRequest(byte[] data) {
		int len = data.length;
		
		if (len > bufSize){
			for(int i = 0; i < len; i+=bufSize)
			{
				// Every chunk is at most 512 bytes. For 1200 bytes, chunks start at 0, 512 and 1024, and
				// the last holds the remaining 176 data bytes.
				byte[] partialBuf = new byte[Math.min(bufSize, len - i)];
				if ((len-i)<bufSize) {
					System.arraycopy(data, i, partialBuf, 0, len-i);
				}else{
					System.arraycopy(data, i, partialBuf, 0, bufSize);
				}
				// Chunks are queued with both flags false.
				enqueue(new RequestData(partialBuf));		
			}
		}else{
			enqueue(new RequestData(data));
		}
	}
}
