package selrator.status.timer;

import f.f.c.z.b;

/**
 * One bank of Timer1 to Timer16. Any timer key missing from the bank leaves its field null, so
 * check each getter's result before use.
 */
public class TimerBank {
	@b("Timer1")
	private Timer timer1;

	@b("Timer2")
	private Timer timer2;

	@b("Timer3")
	private Timer timer3;

	@b("Timer4")
	private Timer timer4;

	@b("Timer5")
	private Timer timer5;

	@b("Timer6")
	private Timer timer6;

	@b("Timer7")
	private Timer timer7;

	@b("Timer8")
	private Timer timer8;

	@b("Timer9")
	private Timer timer9;

	@b("Timer10")
	private Timer timer10;

	@b("Timer11")
	private Timer timer11;

	@b("Timer12")
	private Timer timer12;

	@b("Timer13")
	private Timer timer13;

	@b("Timer14")
	private Timer timer14;

	@b("Timer15")
	private Timer timer15;

	@b("Timer16")
	private Timer timer16;

	/**
	 * Getters follow string sort order, with Timer10 to Timer16 before Timer2. All sixteen are
	 * present.
	 */
	public Timer getTimer1() {
		return timer1;
	}

	public Timer getTimer10() {
		return timer10;
	}

	public Timer getTimer11() {
		return timer11;
	}

	public Timer getTimer12() {
		return timer12;
	}

	public Timer getTimer13() {
		return timer13;
	}

	public Timer getTimer14() {
		return timer14;
	}

	public Timer getTimer15() {
		return timer15;
	}

	public Timer getTimer16() {
		return timer16;
	}

	public Timer getTimer2() {
		return timer2;
	}

	public Timer getTimer3() {
		return timer3;
	}

	public Timer getTimer4() {
		return timer4;
	}

	public Timer getTimer5() {
		return timer5;
	}

	public Timer getTimer6() {
		return timer6;
	}

	public Timer getTimer7() {
		return timer7;
	}

	public Timer getTimer8() {
		return timer8;
	}

	public Timer getTimer9() {
		return timer9;
	}

	@Override
	public String toString() {
		// Logged as Timersx rather than TimerBank. Each nested Timer prints through its own
		// toString, or as null when absent.
		return "Timersx{" +
				"Timer1=" + timer1 +
				", Timer2=" + timer2 +
				", Timer3=" + timer3 +
				", Timer4=" + timer4 +
				", Timer5=" + timer5 +
				", Timer6=" + timer6 +
				", Timer7=" + timer7 +
				", Timer8=" + timer8 +
				", Timer9=" + timer9 +
				", Timer10=" + timer10 +
				", Timer11=" + timer11 +
				", Timer12=" + timer12 +
				", Timer13=" + timer13 +
				", Timer14=" + timer14 +
				", Timer15=" + timer15 +
				", Timer16=" + timer16 +
				'}';
	}
}
