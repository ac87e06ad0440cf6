/*
 * Diagnostic logging that submits each line to a single-thread executor with a bounded queue and
 * counts lines that cannot be queued. logError builds a line from an error's code, stage and
 * status, passing each through strict patterns, and adds a short summary of the cause chain;
 * writeLine stamps each line with epoch milliseconds. dumpLog reads the previous and current log
 * files of logStore and rewrites each leading timestamp as a UTC+8 time of day under a header.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Local diagnostic log, written on a single background thread. */
public final class DebugLog{

    /**
     * When null, dumpLog returns only its header line.
     */
    public static AnalyticsLogger logStore;// Log files read by dumpLog()

    /**
     * One worker and a queue of 128 tasks; once both are busy, execute throws
     * RejectedExecutionException and the line is dropped.
     */
    public static final ThreadPoolExecutor writer=new ThreadPoolExecutor(1, 1, 0L,
        TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(128),new NamedThreadFactory("debug-log",true));
    /**
     * Number of lines rejected by writer, shown in the dumpLog header.
     */
    public static final AtomicInteger droppedCount=new AtomicInteger();

    public static void logResolveError(Exception e) {
        logError("player.episode_resolve","",e);
    }

    public static void logError(String op, String code, Throwable e){
        // Throws NullPointerException for a null throwable.
        e.getClass();
        // Looks at no more than eight elements of the sequence generated from e and keeps the
        // first ErrorInfo that the ErrorQuery yields, or null.
        Sequence causeSequence=SequencesKt.take(SequencesKt.generateSequence(
            e,new TaskMapper((byte)9)),8);
        ErrorInfo failureDetail=(ErrorInfo)SequencesKt.firstOrNull(
            new ErrorQuery(causeSequence,true,new LogFunction((byte)10)));
        // A non-blank code from the caller wins; otherwise the detail's code is used, and an empty
        // string when there is none.
        if(StringUtils2.isBlank(code)){
            code=failureDetail!=null?failureDetail.code:null;
            if(code==null)code="";
        }
        // Only a stage made of safe characters is logged
        String safeStage;
        if(failureDetail!=null){
            safeStage=failureDetail.stage;
            // The stage is kept only if it is 1 to 80 letters, digits, underscores, dots or
            // hyphens, e.g. "fetch.m3u" is kept and "a b" is logged as an empty stage.
            if(!Pattern.compile("[A-Za-z0-9_.-]{1,80}").matcher(safeStage).matches())safeStage=null;
        }else{
            safeStage=null;
        }
        if(safeStage==null)safeStage="";
        // Only an upper-case code identifier is logged
        Matcher codeMatcher=Pattern.compile("^[A-Z][A-Z0-9_]{0,79}$").matcher(code);
        // For example "HTTP_404" is logged as it is, while "http404" or an empty code yields an
        // empty code field.
        RegexMatch codeMatch=RegexUtil.findFirst(codeMatcher,0,code);
        String matchedCode=codeMatch!=null?codeMatch.getValue():null;
        String safeException=matchedCode!=null?matchedCode:"";
        // Status stays 0 when there is no detail or its status is null.
        int safeStatus=0;
        if(failureDetail!=null){
            Integer status=failureDetail.status;
            if(status!=null)safeStatus=status;
        }
        String throwableSummary=formatThrowable(e);
        // Gives a line such as "code=HTTP_404 stage=fetch status=404 " followed by the throwable
        // summary.
        writeLine(op,"code="+safeException+" stage="+safeStage+" status="+safeStatus+" "+throwableSummary);
    }

    /** Short summary of the throwable chain, at most six entries. */
    public static String formatThrowable(Throwable e){
        // Identity-based, so only the same throwable object counts as already seen, whatever its
        // equals does.
        Set<Throwable> visited=Collections.newSetFromMap(new IdentityHashMap<Throwable,Boolean>());
        Sequence causes=SequencesKt.generateSequence(e,new TaskMapper((byte)11));
        ThrowableCollector collector=new ThrowableCollector(visited,(byte)0);
        // takeWhile stops at the first cause seen before, so a cause cycle ends the chain.
        return SequencesKt.joinToString(SequencesKt.take(SequencesKt.takeWhile(causes,(kotlin.jvm.functions.Function1)collector),6),
            " <- ","","",-1,"...",(kotlin.jvm.functions.Function1)new TaskMapper((byte)12));
    }

    public static void writeLine(String op,String summary){
        // The leading epoch-millisecond value is what dumpLog matches as a 13-digit timestamp.
        String line=System.currentTimeMillis()+" "+op+" "+summary;
        try{
            // Returns without waiting; the write happens later on the writer thread.
            writer.execute(new EofTask(line,(byte)16));
        }catch(RejectedExecutionException rejected){
            droppedCount.incrementAndGet();
        }
    }

    public static String dumpLog(){
        // Read before the files, so the header shows the count at the start of the dump.
        int dropped=droppedCount.get();
        AnalyticsLogger store=logStore;
        int start=0;
        CharSequence lines;
        if(store!=null){
            synchronized(store){
                // Reads previous.log before the current file, so older lines come first; files
                // that do not exist as regular files are skipped.
                Iterable files=CollectionUtils.listOf(new Object[]{new File(store.directory,"previous.log"),store.currentLogFile()});
                ArrayList existing=new ArrayList<>();
                for(Object file:files){
                    if(((File)file).isFile())existing.add(file);
                }
                lines=CollectionUtils.joinToString(existing,"",null,null,new TaskMapper((byte)8),30);
            }
        }else{
            lines=null;
        }
        // Without a store or files, only the header is returned.
        if(lines==null)lines="";
        SimpleDateFormat time=new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT);
        // Fixed UTC+8 offset, so the output does not depend on the device time zone and matches
        // the header's label.
        time.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // Replaces the 13-digit millisecond timestamp at the start of each line with a readable time
        Matcher m=Pattern.compile("(?m)^(\\d{13}) ").matcher(lines);
        RegexMatch match=RegexUtil.findFirst(m,0,lines);
        String text;
        if(match!=null){
            int length=lines.length();
            StringBuilder builder=new StringBuilder(length);
            // Copies the text between matches and swaps each timestamp for its time of day, e.g.
            // "0000000000000 op" becomes "08:00:00.000 op".
            do{
                builder.append(lines,start,match.getRange().first);
                builder.append(time.format(new Date(Long.parseLong((String)match.getGroupValues().get(1))))+" ");
                // The match ends with the trailing space, so copying resumes just after it.
                start=match.getRange().last+1;
                match=match.next();
            }while(start<length&&match!=null);
            // Appends whatever follows the last timestamp.
            if(start<length)builder.append(lines,start,length);
            text=builder.toString();
        }else{
            text=lines.toString();
        }
        // Header with the app version string and dropped count, then a newline and the log text.
        return "SampleApp 0.1.110 / 113"
            +" | dropped="+dropped+" | 北京时间 UTC+8"+"\n"+text;
    }
}
