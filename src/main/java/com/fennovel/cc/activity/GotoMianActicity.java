/*
 * Activity group whose only setup is pushing InfoActivity as the first entry of its stack.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;

public class GotoMianActicity extends StackActivityGroup {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		pushActivity("InfoActivity", new Intent(this, InfoActivity.class));

	}
}
