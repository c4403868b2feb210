/*
 * Runs a blink loop through NotificationService: turnOn, sleep speed milliseconds, turnOff, sleep
 * again, repeating while flickerRun stays true, so setFlickerRun must precede starting it.
 */
package com.jalsavio.android.callflicker;

public class FlickerThread3 implements Runnable {
	private boolean flickerRun;
	private int speed = 0;

	public void run() {
		while (flickerRun) {
			try {
				NotificationService.turnOn();
				Thread.sleep(speed);
				NotificationService.turnOff();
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
