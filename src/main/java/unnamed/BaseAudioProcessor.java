/*
 * Shared base for PCM processors. d records the input format and asks onConfigure for the output
 * format. e marks input as ended, then runs onQueueEndOfStream. f drops unread output and copies
 * the configured formats into the pending fields before onFlush. reset restores every field to its
 * constructor value before onReset. Subclasses produce output by filling the buffer that
 * replaceOutputBuffer returns; c hands that buffer over once and puts AudioProcessor.a back in its
 * place.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 多数 PCM 处理器共用的抽象基类。
 * 子类只实现 onConfigure、onQueueEndOfStream 和必要的 flush/reset，
 * 便可获得统一的输入格式验证与缓冲状态管理。
 */
public abstract class BaseAudioProcessor implements AudioProcessor{
    // outputBuffer 是待取出的输出，buffer 是可复用的内部缓冲。
    public ByteBuffer buffer;public ByteBuffer outputBuffer;
    // inputFormat/outputFormat 是最近一次配置的格式，flush 时复制到 pending*。
    public AudioFormatConfig inputFormat,outputFormat,pendingInputFormat,pendingOutputFormat;
    /**
     * Set by e and cleared by f and reset; b needs it together with an unclaimed output slot.
     */
    public boolean inputEnded;
    public BaseAudioProcessor() {
        ByteBuffer empty=AudioProcessor.a;this.buffer=empty;this.outputBuffer=empty;
        AudioFormatConfig fmt=AudioFormatConfig.NOT_SET;this.inputFormat=fmt;this.outputFormat=fmt;this.pendingInputFormat=fmt;this.pendingOutputFormat=fmt;
    }

    @Override public boolean a() {return this.outputFormat!= AudioFormatConfig.NOT_SET;}
    /**
     * The check is by reference, so output counts as drained only after c has put AudioProcessor.a
     * back into outputBuffer.
     */
    @Override public boolean b(){return this.inputEnded&&this.outputBuffer==AudioProcessor.a;}

    @Override public ByteBuffer c(){ByteBuffer out=this.outputBuffer;this.outputBuffer=AudioProcessor.a;return out;}

    /**
     * If onConfigure throws, inputFormat has already been replaced while outputFormat keeps its
     * earlier value. If onConfigure returns NOT_SET, d also returns NOT_SET and a() stays false.
     */
    @Override public final AudioFormatConfig d(AudioFormatConfig input)throws UnhandledFormatException{
        this.inputFormat=input;this.outputFormat=onConfigure(input);
        return this.a()?this.outputFormat: AudioFormatConfig.NOT_SET;
    }

    @Override public final void e(){this.inputEnded=true;this.onQueueEndOfStream();}
    /**
     * The streamInfo argument is not used here. Pending formats are copied before onFlush runs, so
     * a subclass sees the formats set by the latest d.
     */
    @Override public final void f(StreamInfo streamInfo){
        this.outputBuffer=AudioProcessor.a;this.inputEnded=false;this.pendingInputFormat=this.inputFormat;this.pendingOutputFormat=this.outputFormat;this.onFlush();
    }

    /** 默认原样返回时长。 */
    @Override public long h(long timeUs){return timeUs;}

    /** 默认只接受编码为 2 的 PCM 输入，否则抛异常；采样率未知时返回 NOT_SET。 */
    public AudioFormatConfig onConfigure(AudioFormatConfig input)throws UnhandledFormatException{
        // Any encoding other than 2 is rejected before the sample rate is looked at.
        if(input.encoding!=2)throw new UnhandledFormatException(input);
        // A sample rate of -1 gives NOT_SET, which leaves the processor inactive after d.
        return input.sampleRate==-1?AudioFormatConfig.NOT_SET:input;
    }
    public void onFlush(){}
    public void onQueueEndOfStream(){}
    public void onReset(){}

    /** 分配或复用内部缓冲区，并将其设为输出缓冲。 */
    public final ByteBuffer replaceOutputBuffer(int length){
        // A new buffer is allocated only when capacity is too small. For example, capacity 1024
        // and length 4096 gives a new 4096-byte direct buffer in native order. Otherwise clear
        // sets position to 0 and limit to capacity, so the returned buffer can be larger than
        // length.
        if(this.buffer.capacity()<length)this.buffer=ByteBuffer.allocateDirect(length).order(ByteOrder.nativeOrder());
        else ((Buffer)this.buffer).clear();
        // outputBuffer now aliases buffer, so whatever the caller writes is what c returns next.
        this.outputBuffer=this.buffer;return this.buffer;
    }
    /**
     * Unlike f, reset also drops the reusable buffer, so the next replaceOutputBuffer checks
     * length against AudioProcessor.a's capacity again.
     */
    @Override public final void reset(){
        ByteBuffer empty=AudioProcessor.a;this.outputBuffer=empty;this.inputEnded=false;this.buffer=empty;
        AudioFormatConfig fmt=AudioFormatConfig.NOT_SET;this.inputFormat=fmt;this.outputFormat=fmt;this.pendingInputFormat=fmt;this.pendingOutputFormat=fmt;
        this.onReset();
    }
}
