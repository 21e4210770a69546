/*
 * Plain holder for one timer's settings: two Integer fields and eleven Strings, all public and
 * mutable, set together by the full constructor.
 */
package app.devices;

public class TimerModel {
    /**
     * A boxed Integer, so unlike an int it can hold null.
     */
    public Integer number;
    public String arm;
    public String enable;
    public String mode;
    public String time;
    public String window;
    public String days;
    public String repeat;
    public String output;
    public String action;
    public String adjust;
    public String finaltime;
    /**
     * Also a boxed Integer, so it can be null.
     */
    public Integer pos;

    //Full Constructor
    public TimerModel(Integer number, String arm, String enable, String mode, String time, String window, String days, String repeat, String output, String action, String adjust, String finaltime, Integer pos) {
        // Each argument is stored unchanged, and nulls are accepted because no field is checked.
        this.number = number;
        this.arm = arm;
        this.enable = enable;
        this.mode = mode;
        this.time = time;
        this.window = window;
        this.days = days;
        this.repeat = repeat;
        this.output = output;
        this.action = action;
        this.adjust = adjust;
        this.finaltime = finaltime;
        this.pos = pos;
    }

    /**
     * Builds a debug string in which every key has a timer_ prefix. The String values are wrapped
     * in single quotes but number and pos are not, and a null prints as null.
     */
    @Override
    public String toString() {
        return "TimerModel{" +
                "timer_number=" + number +
                ", timer_arm='" + arm + '\'' +
                ", timer_enable='" + enable + '\'' +
                ", timer_mode='" + mode + '\'' +
                ", timer_time='" + time + '\'' +
                ", timer_window='" + window + '\'' +
                ", timer_days='" + days + '\'' +
                ", timer_repeat='" + repeat + '\'' +
                ", timer_output='" + output + '\'' +
                ", timer_action='" + action + '\'' +
                ", timer_adjust='" + adjust + '\'' +
                ", timer_finaltime='" + finaltime + '\'' +
                ", timer_pos=" + pos +
                '}';
    }
}
