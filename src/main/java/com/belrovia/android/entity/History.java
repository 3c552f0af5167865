/*
 * Text entry with a timestamp. Equality and the hash code depend only on content, so two entries
 * with the same text but different timestamps count as one. A null content hashes to 0.
 */
package com.belrovia.android.entity;

public class History {
	public String content;
	public long timestamp;
	
	public History() { }
	public History(String content, long timestamp) {
		super();
		this.content = content;
		this.timestamp = timestamp;
	}
	
	@Override
	public boolean equals(Object o) {
		History other = (History)o;
		return other != null ? other.content.equals(this.content) : false;
	}

	@Override
	public int hashCode() {
		return content != null ? content.hashCode() : 0;
	}

}
