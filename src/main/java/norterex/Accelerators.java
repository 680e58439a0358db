/*
 * Holds six key-binding sources, one per tool area, and persists them as XML. load reads a file
 * through XmlState using the registry from createSerializer, and falls back to an empty instance
 * when reading fails with one of the caught errors. save writes the same object back under the
 * root name "Accelerators". Each getter creates its BindingSource on first use, so a new or partly
 * read instance still returns non-null sources. writeTo and readFrom must use the same keys for a
 * save followed by a load to round-trip; for project and hgLog these keys differ from the field
 * names.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class Accelerators
        implements AcceleratorsProvider, AcceleratorsHolder, Persistable
{
    /**
     * Passed to StateErrorHandler when loading fails.
     */
    private static final Logger3 logger = LoggerFactory.getLogger("norterex.accelerators");

    /**
     * Each source stays null until its getter or readFrom assigns it; writeTo passes the field as
     * it is, so a source that was never requested is written as null.
     */
    private BindingSource compareAccelerators;
    private BindingSource conflictSolverAccelerators;
    private BindingSource projectAccelerators;
    private BindingSource indexEditorAccelerators;
    private BindingSource logAccelerators;
    private BindingSource hgLogAccelerators;

    /**
     * Each caught failure is reported and then produces a new empty instance, so callers always
     * get a usable object. The cast fails with ClassCastException when the document's root object
     * is not an Accelerators. A missing file is reported without the message sinks, unlike the
     * other failures.
     */
    @NotNull
    public static Accelerators load( @NotNull File file, @NotNull Set messageSinks ) {
        try {
            return (Accelerators) XmlState.read( XmlState.readDocument( file ), createSerializer(), ReadContext.getDefault() );
        } catch( final ClassCastException ex ) {
            StateErrorHandler.report( ex, file, logger, messageSinks );
        } catch( final StateException e ) {
            StateErrorHandler.report( e, file, logger, messageSinks );
        } catch( final XmlException e ) {
            StateErrorHandler.report( e, file, logger, messageSinks );
        } catch( final FileNotFoundException e ) {
            // No accelerators file present
            StateErrorHandler.report( e, file, logger );
        }

        // Reached only after one of the catch blocks has reported a failure.
        return new Accelerators();
    }

    Accelerators() {
        super();
    }

    /**
     * Lazy creation means the caller gets the same instance on every later call, and writeTo saves
     * that instance.
     */
    @NotNull
    public BindingSource getCompareAccelerators() {
        if( compareAccelerators == null ) {
            compareAccelerators = new BindingSource();
        }
        return compareAccelerators;
    }

    @NotNull
    public BindingSource getConflictSolverAccelerators() {
        if( conflictSolverAccelerators == null ) {
            conflictSolverAccelerators = new BindingSource();
        }
        return conflictSolverAccelerators;
    }

    @NotNull
    public BindingSource getLogAccelerators() {
        if( logAccelerators == null ) {
            logAccelerators = new BindingSource();
        }
        return logAccelerators;
    }

    @NotNull
    public BindingSource getProjectAccelerators() {
        if( projectAccelerators == null ) {
            projectAccelerators = new BindingSource();
        }
        return projectAccelerators;
    }

    @NotNull
    public BindingSource getIndexEditorAccelerators() {
        if( indexEditorAccelerators == null ) {
            indexEditorAccelerators = new BindingSource();
        }
        return indexEditorAccelerators;
    }

    /**
     * Returns the source kept in hgLogAccelerators, which writeTo and readFrom store under the key
     * "hgLog".
     */
    @NotNull
    public BindingSource getContext() {
        if( hgLogAccelerators == null ) {
            hgLogAccelerators = new BindingSource();
        }
        return hgLogAccelerators;
    }

    /**
     * A StateException from serializing is passed to Assertions.handleUnexpected instead of being
     * thrown, so the only checked exception a caller sees is the IOException.
     */
    public void save( @NotNull File file )
            throws IOException
    {
        try {
            XmlState.save( XmlState.write( this, "Accelerators", createSerializer() ), file, "UTF-8" );
        } catch( StateException e ) {
            Assertions.handleUnexpected( e );
        }
    }

    /**
     * Registers Accelerators under "AllAccelerators" with a factory that gives the reader empty
     * instances to fill, then lets BindingSource add its own types. load and save each build a new
     * registry.
     */
    @NotNull
    private static StateDescriptor createSerializer() {
        final StateRegistry c = new StateRegistry();

        c.register( "AllAccelerators", Accelerators.class, new AcceleratorsFactory() );

        BindingSource.registerTypes( c );

        return c;
    }

    /**
     * The keys written here must match those read in readFrom, including "project" and "hgLog" for
     * the last two fields.
     */
    public void writeTo( @NotNull StateWriter s ) throws StateException {
        s.writeObject( "compareAccelerators", compareAccelerators );
        s.writeObject( "conflictSolverAccelerators", conflictSolverAccelerators );
        s.writeObject( "indexEditorAccelerators", indexEditorAccelerators );
        s.writeObject( "logAccelerators", logAccelerators );
        s.writeObject( "project", projectAccelerators );
        s.writeObject( "hgLog", hgLogAccelerators );
    }

    /**
     * A null result leaves the field null, and the matching getter replaces it with a new empty
     * source the next time it is called.
     */
    public void readFrom( @NotNull StateReader s ) throws StateException {
        compareAccelerators = (BindingSource) s.readObject( "compareAccelerators", (ProjectContainer) null );
        conflictSolverAccelerators = (BindingSource) s.readObject( "conflictSolverAccelerators", (ProjectContainer) null );
        indexEditorAccelerators = (BindingSource) s.readObject( "indexEditorAccelerators", (ProjectContainer) null );
        logAccelerators = (BindingSource) s.readObject( "logAccelerators", (ProjectContainer) null );
        projectAccelerators = (BindingSource) s.readObject( "project", (ProjectContainer) null );
        hgLogAccelerators = (BindingSource) s.readObject( "hgLog", (ProjectContainer) null );
    }
}
