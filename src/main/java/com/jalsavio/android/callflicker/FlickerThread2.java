/*
 * Runs a blink loop through SmsReceiver: turnOn, sleep speed milliseconds, turnOff, sleep again,
 * repeating while flickerRun is true, so setFlickerRun must precede starting it.
 */
package com.jalsavio.android.callflicker;

public class FlickerThread2 implements Runnable {
	private boolean flickerRun;
	private int speed = 0;

	public void run() {
		while (flickerRun) {
			try {
				SmsReceiver.turnOn();
				Thread.sleep(speed);
				SmsReceiver.turnOff();
				Thread.sleep(speed);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void setFlickerRun() {
		this.flickerRun = true;
	}

	public void setFlickerStop() {
		this.flickerRun = false;
	}

	public void setFlickerSpeed(int fspeed) {
		this.speed = fspeed;
	}
}
