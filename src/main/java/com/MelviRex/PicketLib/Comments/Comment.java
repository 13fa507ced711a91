/*
 * Mutable record for one movie comment, built from a server JSON object by fromJson; toString
 * prints each field on its own line with Spanish labels for logging.
 */
package com.MelviRex.PicketLib.Comments;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    public long commentId;
    public long userId;

    public long peliculaId;

    public int rating;

    public String title;

    public String text;

    /**
     * Kept as the server's text, never parsed into a date.
     */
    public String date;

    public String userName;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("comentarioId: " + commentId + "\n");
        sb.append("usuarioId: " + userId + "\n");
        sb.append("peliculaId: " + peliculaId + "\n");
        sb.append("calificacion: " + rating + "\n");
        sb.append("titulo: " + title + "\n");
        sb.append("comentario: " + text + "\n");
        sb.append("fecha: " + date + "\n");
        sb.append("usNombre: " + userName + "\n");
        return sb.toString();
    }

    /**
     * Every key is read with a throwing getter, so one missing or non-numeric field aborts the
     * whole parse with JSONException rather than leaving a field at its default.
     */
    public static Comment fromJson(JSONObject jObject) throws JSONException {
        Comment comment = new Comment();
        comment.commentId = jObject.getLong("cm_comentario_id");
        comment.userId = jObject.getLong("cm_usuario_id");
        comment.peliculaId = jObject.getLong("cm_pelicula_id");
        comment.rating = jObject.getInt("cm_calificacion");
        comment.title = jObject.getString("cm_titulo");
        comment.text = jObject.getString("cm_comentario");
        comment.date = jObject.getString("cm_dt_create");
        comment.userName = jObject.getString("us_nombre");
        return comment;
    }
}
