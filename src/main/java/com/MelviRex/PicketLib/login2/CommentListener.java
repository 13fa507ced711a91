package com.MelviRex.PicketLib.login2;

import com.MelviRex.PicketLib.Comments.Comment;

/**
 * Listener para ser notificado cuando un comentario es modificado o creado.
 */
public interface CommentListener {

    /**
     * Método que es llamado cuando un comentario fue creado o modificado
     * @param comment El comentario creado o modificado
     */
    void onCommentChanged(Comment comment);
}
