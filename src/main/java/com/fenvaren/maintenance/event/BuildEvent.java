/*
 * Pairs an outcome code with either a text message or a Build payload, setting code and message
 * through Base setters.
 */
package com.fenvaren.maintenance.event;

import com.fenvaren.maintenance.modle.Base;
import com.fenvaren.maintenance.modle.Build;

public class BuildEvent extends Base{
	private Build build;
	/**
	 * Leaves build null, so getBuild returns null for objects made here.
	 */
	public BuildEvent(int code,String message) {
		super();
		setCode(code);
		setMessage(message);
	}
	public BuildEvent(Build build, int code) {
		super();
		setBuild(build);
		setCode(code);
	}
	public Build getBuild() {
		return build;
	}

	public void setBuild(Build build) {
		this.build = build;
	}
	
	
}
