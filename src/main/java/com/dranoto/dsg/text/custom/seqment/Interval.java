/*
 * Holds a closed time range whose ends both count as inside. It defaults to 0 through
 * MAX_DURATION, and parse overwrites only the bounds present as start or end attributes of a node.
 */
package com.dranoto.dsg.text.custom.seqment;

import com.dranoto.dsg.text.custom.xml.Node;

import java.util.Set;

public class Interval implements CustomTextConstant {
	private int start = 0;
	private int end = MAX_DURATION;

	public Interval() {
	}
	
	public Interval(int start, int end) {
		super();
		this.start = start;
		this.end = end;
	}

	public boolean contains(int time) {
		return time >= start && time <= end;
	}

	public float getDuration() {
		return end - start;
	}
	
	public int getEnd() {
		return end;
	}

	public int getStart() {
		return start;
	}

	/**
	 * Any attribute other than start or end is ignored, and Integer.valueOf throws
	 * NumberFormatException on a non-numeric value.
	 */
	public Interval parse(Node node) {
		Set<String> set = node.attributes.keySet();
		
		for (String key : set) {
			switch (key) {
			case "start":
				start = Integer.valueOf(node.attributes.get(key));
				break;
				
			case "end":
				end = Integer.valueOf(node.attributes.get(key));
				break;
			}
		}
		
		return this;
	}
	
	public Interval setEnd(int end) {
		this.end = end;
		return this;
	}
	
	public Interval setStart(int start) {
		this.start = start;
		return this;
	}
}
