/*
 * AsyncTaskLoader calls workToDo on every callback before it calls any onComplete.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2.entity;

/**
 * Work for AsyncTaskLoader: workToDo runs off the UI thread, onComplete on it afterwards.
 */
public interface IAsyncCallback {

	void workToDo();

	void onComplete();
}
