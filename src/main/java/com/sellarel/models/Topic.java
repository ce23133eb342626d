/*
 * Pairs a numeric id with a topic name; toString returns only the name, which may be null.
 */
package com.sellarel.models;

public class Topic {
	private int _id;
	private String _topicName;
	
	public int get_id() {
		return _id;
	}
	public void set_id(int id) {
		_id = id;
	}
	@Override
	public String toString(){
		return _topicName;
	}
	
	public String get_topicName() {
		return _topicName;
	}
	public void set_topicName(String topicName) {
		_topicName = topicName;
	}


	
}
